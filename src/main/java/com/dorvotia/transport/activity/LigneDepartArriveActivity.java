/*
 * Loads, through LigneDao.getLigneFromNom, the lines for the name in the NOM_LIGNE extra and shows
 * them with LigneAdapter under an ad banner. A tap opens a stop list for the chosen line's id. The
 * line type received in TYPE_LIGNE is kept in a field and passed forward, both to the stop list
 * and, on finish, to ListLigneActivity.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.Ligne;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the directions of the line named by the NOM_LIGNE extra and opens the stop list of the one
 * tapped.
 */
public class LigneDepartArriveActivity extends Activity {

	// Ad mob
	private AdView adView;

	/**
	 * Needed by finish(), which relaunches ListLigneActivity with it.
	 */
	private int typeLigne;

	private ListView maListViewPerso;
	List<Ligne> listLigne = new ArrayList<Ligne>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view_ligne);

		// ///////////
		// ADMOB //
		// ///////////

		adView = new AdView(this, AdSize.SMART_BANNER, ListLigneActivity.AD_UNIT);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayListLigne);
		linearLayout.addView(adView);
		adView.loadAd(new AdRequest());

		String nomLigne = getIntent().getExtras().getString(ListLigneActivity.NOM_LIGNE);
		typeLigne = getIntent().getExtras().getInt(MainActivity.TYPE_LIGNE);

		maListViewPerso = (ListView) findViewById(R.id.lvListe);
		// Replaces the empty list set at declaration; the adapter and the click handler both read
		// this same list, so a tapped position maps to the line shown.
		listLigne = new LigneDao(this).getLigneFromNom(nomLigne);

		final LigneAdapter adapter = new LigneAdapter(this, listLigne);
		maListViewPerso.setAdapter(adapter);

		maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				Ligne ligneSelected = listLigne.get(position);

				Intent i = new Intent(LigneDepartArriveActivity.this,
						ListStationSansBarActivity.class);
				// From Honeycomb (API 11) on, the list with the action bar is used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i = new Intent(LigneDepartArriveActivity.this, ListStationActivity.class);
				}
				// Both stop-list screens receive the same two extras.
				i.putExtra("paramLigne", ligneSelected.getId()); // params
				i.putExtra(MainActivity.TYPE_LIGNE, typeLigne); // params
				startActivity(i);
			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns to the list of lines of the same type.
	 */
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the default back press, so leaving this screen reopens
		// the line list for the same type.
		Intent i = new Intent(this, ListLigneActivity.class);
		i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
		startActivity(i);
	}
}
