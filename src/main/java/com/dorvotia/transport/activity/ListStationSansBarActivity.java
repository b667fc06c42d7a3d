/*
 * Runs the same station list flow as ListStationActivity, without the ad banner or action bar.
 * onCreate reads the line id and type, loads the line, copies its stations up to the first null
 * into listStation and binds that list to a StationAdapter. A tap opens StationActivity with the
 * line, station and type. Finishing returns to LigneDepartArriveActivity for the same line, looked
 * up again by idLigne, and the options menu is left empty.
 */
package com.dorvotia.transport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ListStationSansBarActivity extends Activity {

	private ListView maListViewStation;
	List<Station> listStation = new ArrayList<Station>();
	private int idLigne;
	
	private int typeLigne;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_station);


		
		LigneDao ligneDao = new LigneDao(this);
		Ligne ligneSelected = null;
		// On recuperer la ligne selectionned
		try {
			idLigne = getIntent().getExtras().getInt("paramLigne");
			typeLigne = getIntent().getExtras().getInt(MainActivity.TYPE_LIGNE);
			ligneSelected = ligneDao.getLigne(idLigne);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		maListViewStation = (ListView) findViewById(R.id.lvStation);
		// Comes after the lookup above and before the adapter, since it replaces listStation with
		// the new list that the adapter and the click listener then share.
		remplirList(ligneSelected);

		final StationAdapter adapter = new StationAdapter(this, listStation);
		maListViewStation.setAdapter(adapter);

		maListViewStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				Station stationSelected = listStation.get(position);

				Intent i = new Intent(ListStationSansBarActivity.this,
						StationActivity.class);
				i.putExtra("paramLigne", idLigne); // params
				i.putExtra("paramStation", stationSelected.getId()); // params
				i.putExtra(MainActivity.TYPE_LIGNE, typeLigne); // params
				startActivity(i);
			}
		});

		adapter.notifyDataSetChanged();

	}

	/**
	 * Stops at the first null station, so entries after a gap are never listed; with [A, null, B]
	 * only A appears.
	 */
	private void remplirList(Ligne ligne) {
		
		listStation = new ArrayList<Station>();
		boolean continuer = true;
		for (int i = 0; i < ligne.getListStation().size() && continuer ; i++) {
			if(ligne.getListStation().get(i)!=null){
				listStation.add(ligne.getListStation().get(i));
			}else{
				continuer = false;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		Intent i = new Intent(ListStationSansBarActivity.this,
				LigneDepartArriveActivity.class);
		LigneDao ligneDao = new LigneDao(this);
		
		i.putExtra(ListLigneActivity.NOM_LIGNE, ligneDao.getLigne(idLigne).getNom());
		i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
		startActivity(i);
	}

	
	/**
	 * Returns true without inflating anything, so the menu exists but has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
		
	}

}
