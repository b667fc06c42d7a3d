/*
 * Shows the stations of one line, with an action bar, an ad banner and a map item, and opens the
 * station screen for the one tapped. onCreate reads the line id and type from the intent, loads
 * the line through LigneDao, copies its stations into listStation and binds that list to a
 * StationAdapter; the click listener uses the same list by position. idLigne and typeLigne are
 * kept in fields because the click listener, finish, the menu logo and the map item all forward
 * them or look the line up again.
 */
package com.dorvotia.transport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;

import java.util.ArrayList;
import java.util.List;

public class ListStationActivity extends SherlockActivity {

	// Ad mob
	private AdView adView;
	public static String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // STATION

	private ListView maListViewStation;
	List<Station> listStation = new ArrayList<Station>();
	private int idLigne;
	
	private int typeLigne;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_station);

		// ///////////
		// ADMOB //
		// ///////////

		// Create the adView
		adView = new AdView(this, AdSize.SMART_BANNER, AD_UNIT);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayListLigne);
		// Add the adView to it
		linearLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		
		
		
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
		remplirList(ligneSelected);

		final StationAdapter adapter = new StationAdapter(this, listStation);
		maListViewStation.setAdapter(adapter);

		maListViewStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				Station stationSelected = listStation.get(position);

				Intent i = new Intent(ListStationActivity.this,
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
	 * Copies stations in order and stops at the first null entry, so a line stored as [A, B, null,
	 * C] lists only A and B.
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
		// Finishing sends the user back to the line's departure/arrival screen, rebuilt from the
		// line name fetched again by idLigne plus the type, the same extras ListLigneActivity
		// sends.
		Intent i = new Intent(ListStationActivity.this,
				LigneDepartArriveActivity.class);
		LigneDao ligneDao = new LigneDao(this);
		
		i.putExtra(ListLigneActivity.NOM_LIGNE, ligneDao.getLigne(idLigne).getNom());
		i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
		startActivity(i);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater mi = getSupportMenuInflater();
	    
	    LigneDao ligneDao = new LigneDao(this);
	    // For type 3, the value sent by the school bus button on MainActivity, no menu is
	    // inflated, so that list has neither the line logo nor the map item.
	    if(typeLigne!=3){
	    	mi.inflate(R.layout.menu_liststation, menu);
	    	// on reherche le logo
		    MenuItem mitem = menu.findItem(R.id.logolignebus);
		    // The icon is chosen from the line name by LigneAdapter.getIdLogo.
		    mitem.setIcon(LigneAdapter.getIdLogo(ligneDao.getLigne(idLigne).getNom()));
	    }
	    
	    return true;
	}
	
	private void afficherMessage(String mess){
		 Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ok = true;
		switch (item.getItemId()) {
			// This item opens the line's map in MapLigneActivity, carrying the same line id and
			// type.
			case R.id.item_refresh:
		        Intent i = new Intent(this, MapLigneActivity.class);
		        i.putExtra("paramLigne", idLigne); // params
		        i.putExtra(MainActivity.TYPE_LIGNE, typeLigne); // params
		        startActivity(i);
		         break;
			default:
				ok = super.onOptionsItemSelected(item);
				break;
		}
		return ok;
		
	}

}
