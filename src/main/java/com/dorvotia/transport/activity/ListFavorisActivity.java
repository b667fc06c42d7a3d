/*
 * Shows the saved favourites as a list and opens the station screen for the one tapped. onCreate
 * loads the favourites from FavorisDao into listFavoris, hands that same list to a FavorisAdapter
 * and reads it again in the click listener, so a row position is also a list index. Leaving the
 * screen reopens MainActivity.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.entite.Favoris;

import java.util.ArrayList;
import java.util.List;

public class ListFavorisActivity extends Activity {
	
	/**
	 * Passed as both the key and the value of an extra, so the key being present is enough to mark
	 * a launch from this screen.
	 */
	public static final String PARAM_FAVORIS = "ok";
	
	private ListView maListViewFavoris;
	List<Favoris> listFavoris = new ArrayList<Favoris>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_favoris);
		
		maListViewFavoris = (ListView) findViewById(R.id.lvStation);
		// Must run before the adapter is built: remplirList replaces the listFavoris reference,
		// and the adapter and the click listener both need the loaded list.
		remplirList();
		
		final FavorisAdapter adapter = new FavorisAdapter(this, listFavoris);
		maListViewFavoris.setAdapter(adapter);
		
		maListViewFavoris.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				Favoris favSelected = listFavoris.get(position);

				
			    Intent i = new Intent(ListFavorisActivity.this, StationActivity.class);
		        i.putExtra("paramLigne",  favSelected.getLigne().getId()); // params
		        i.putExtra("paramStation", favSelected.getStation().getId()); // params
		        i.putExtra(PARAM_FAVORIS, PARAM_FAVORIS); // params
	            startActivity(i);
			}
		});
		
		adapter.notifyDataSetChanged();

	}
	
	
	private void remplirList() {
		
		FavorisDao favorisDao = new FavorisDao(this);
		listFavoris = favorisDao.getListFavoris();
	}

	@Override
	public void finish() {
		super.finish();
		startActivity(new Intent(this, MainActivity.class));
	}

}
