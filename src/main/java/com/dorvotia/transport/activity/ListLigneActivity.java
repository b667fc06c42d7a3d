/*
 * Lists the lines of one type under an ad banner and opens the departure/arrival screen for the
 * line tapped. onCreate reads the type from the launching intent's TYPE_LIGNE extra, fills
 * listLigne through LigneDao and gives that list to a LigneAdapter. The click listener indexes the
 * same list, so a row position equals a list index, and it passes the chosen line on by name
 * together with the same type. Leaving the screen reopens MainActivity, and the options menu
 * reaches favourites, the downloaded map, the store page and the legal notice.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.Ligne;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListLigneActivity extends Activity {

	public final static String NOM_LIGNE = "nomLigne";

	// Ad mob
	private AdView adView;
	public static String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // LIGNE
	
	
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

		// Create the adView
		adView = new AdView(this, AdSize.SMART_BANNER, AD_UNIT);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayListLigne);
		// Add the adView to it
		linearLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// The intent must carry extras holding TYPE_LIGNE; MainActivity sends 1, 0 or 3 depending
		// on which of its buttons was pressed.
		typeLigne = getIntent().getExtras().getInt(MainActivity.TYPE_LIGNE);
		
		maListViewPerso = (ListView) findViewById(R.id.lvListe);
		// Runs before the adapter is created because remplirList swaps in a new list object; an
		// adapter built first would keep the empty initial list.
		remplirList(typeLigne);

		final LigneAdapter adapter = new LigneAdapter(this, listLigne);
		maListViewPerso.setAdapter(adapter);

		maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				Ligne ligneSelected = listLigne.get(position);

				Intent i = new Intent(ListLigneActivity.this,
						LigneDepartArriveActivity.class);
				i.putExtra(NOM_LIGNE, ligneSelected.getNom()); // params
				i.putExtra(MainActivity.TYPE_LIGNE, typeLigne); // params
				startActivity(i);
			}
		});
		adapter.notifyDataSetChanged();

	}

	private void remplirList(int typeLigne) {

		LigneDao ligneDao = null;
		try {
			ligneDao = new LigneDao(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listLigne = ligneDao.getAllLigne(typeLigne,
				true);
	}

	/**
	 * Finishing also starts MainActivity, so Back from this list lands on the home screen.
	 */
	@Override
	public void finish() {
		super.finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     // Inflate the menu; this adds items to the action bar if it is present.
	     getMenuInflater().inflate(R.layout.main, menu);
	     return true;
	 }
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     boolean ok = true;
	     Intent intent ;
	     FavorisDao favDao = new FavorisDao(this);
	     switch (item.getItemId()) {
	     	case R.id.pro:
	     		startActivity(new Intent(this, VersionProActivity.class));
	     		break;
	     		
	         case R.id.mesfavoris:
	        	 // The DAO is queried afresh on each menu choice; an empty favourites list only
	        	 // shows a toast instead of opening a blank ListFavorisActivity.
	        	 if(favDao.getListFavoris().size()==0){
	        		 afficherMessage(getString(R.string.favorisaucun));
	        	 }else{
	        		 startActivity(new Intent(this, ListFavorisActivity.class));
	        	 }
	             break;
	       case R.id.carte_menu:
			 // The map is a picture file named AccueilActivity.CARTE in the app's external
			 // pictures folder; when it does not exist a toast is shown instead of an intent
			 // pointing at no file.
			 File carte = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE);
			 if(carte!=null && carte.exists()){
				 Intent intentMap = new Intent();
				 intentMap.setAction(android.content.Intent.ACTION_VIEW);  
				 intentMap.setDataAndType(Uri.fromFile(carte),"image/*");
				 startActivity(intentMap); 
			 }else{
				 afficherMessage(getString(R.string.pbcarte));
			 }

			 break; 
	         case R.id.partager:
	             intent = new Intent(Intent.ACTION_VIEW);
	             // Opens this app's own store page, built from the package name at run time.
	             intent.setData(Uri.parse("market://details?id="+getApplicationContext().getPackageName()));
	             startActivity(intent);
		
	             break;
				
	         case R.id.apropos:
	        	 startActivity(new Intent(this, MentionLegaleActivity.class));

	            break;

	         default:
	             ok =super.onOptionsItemSelected(item);
	             break;
	     }
	     return ok;
	 }
	 
	 private void afficherMessage(String mess){
		 Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	 }
	 
	 @Override
		protected void onPause() {

			super.onPause();

		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		



}
