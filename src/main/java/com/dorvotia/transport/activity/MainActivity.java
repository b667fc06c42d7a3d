/*
 * Home screen that routes to every part of the app and warns about setup problems. onCreate checks
 * for the database file, adds an ad banner, reads whether the tutorial prompt was requested, shows
 * the app version, hides the banner image in landscape and wires the buttons. Three buttons open
 * ListLigneActivity with different TYPE_LIGNE values. favDao is shared by the favourites button
 * and the favourites menu item, which both refuse to open an empty list. Back asks for
 * confirmation before finishing, and finishing also moves the task to the background.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.util.ExceptionHandler;
import com.dorvotia.transport.util.StmDbHelper;

import java.io.File;

public class MainActivity extends Activity {

	private FavorisDao favDao;

	private AdView adView;

	/**
	 * Extra key read by ListLigneActivity and the station screens; the values sent from here are
	 * 1, 0 and 3, from the metro, bus and school bus buttons.
	 */
	public static final String TYPE_LIGNE = "TYPE_LIGNE";
	public static final String my_android_id = "3E03FCDAE9C73135";
	
	boolean afficherTuto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// the crash handler is only installed on the developer's device
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if(my_android_id.equals(deviceId)){
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		}
		
		
		// base existe?
		File database = new File(StmDbHelper.DB_PATH, StmDbHelper.DB_NAME);
		// A missing database file only raises a non-cancelable notice whose OK button does
		// nothing; the activity still goes on to set up the rest of the screen.
		if (!database.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(getString(R.string.baseko))
	               .setCancelable(false)
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                   }
	               });
	        AlertDialog alert = builder.create();
	        alert.show();
		}

		/////////////
		// ADMOB //
		/////////////

		// Create the adView
		adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlay);
		// Add the adView to it
		linearLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		
		// Defaults to false, and stays false when there are no extras or the AFFICHER_TUTO key is
		// absent.
		afficherTuto = false;
		if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey(AccueilActivity.AFFICHER_TUTO)){
			afficherTuto =  getIntent().getExtras().getBoolean(AccueilActivity.AFFICHER_TUTO);
		}
		

		
		// Left empty if the package lookup fails, so the label then shows no version number.
		String version = "";
		try {
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		
		TextView versionText = (TextView) findViewById(R.id.versonNameId);
		versionText.setText("Version : "+version+" - 2016/2017") ;
		
		ImageView bandeauPortrait =  (ImageView) findViewById(R.id.imageView1);
		// Same orientation rule as onConfigurationChanged: the banner image is hidden in landscape
		// and shown otherwise.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			bandeauPortrait.setVisibility(View.GONE);
		}else{
			bandeauPortrait.setVisibility(View.VISIBLE);
		}
		
		
		
		// Also used by the favourites menu item, so it is created once here and kept for the
		// lifetime of the screen.
		favDao = new FavorisDao(this);
		addListenerOnButton();
		
		// Offered only when the launching intent asked for it; Yes opens the tutorial video in a
		// viewing app, and No just closes the prompt.
		if(afficherTuto){
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(getString(R.string.afficherTuto));
			builder1.setCancelable(true);
			builder1.setPositiveButton(getString(R.string.oui),
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	dialog.cancel();
	                    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=wGnsxPsJEqc")));
	                    	
	                    }
	                });
			builder1.setNegativeButton(getString(R.string.non),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	dialog.cancel();
                    }
                });
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}

	/**
	 * Binds each home button to its destination; the line buttons differ only in the TYPE_LIGNE
	 * value they send.
	 */
	private void addListenerOnButton() {

		/** Metro **/
		
		ImageButton imageButtonMetro = (ImageButton) findViewById(R.id.imageButtonMetro);
		imageButtonMetro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, ListLigneActivity.class);
				i.putExtra(TYPE_LIGNE,1);
				startActivity(i);
			}
		});

		/** Bus **/
		ImageButton imageButtonBus = (ImageButton) findViewById(R.id.imageButtonBus);
		imageButtonBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, ListLigneActivity.class);
				i.putExtra(TYPE_LIGNE,0);
				startActivity(i);
			}
		});

		/** Arrêt Proche**/
		ImageButton imageButtonArret = (ImageButton) findViewById(R.id.imageButtonArretProx);
		imageButtonArret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, SearchStationGPS.class);
				startActivity(i);
			}
		});

		
		/** Velo **/
		ImageButton imageButtonVelo = (ImageButton) findViewById(R.id.imageButtonVelo);
		imageButtonVelo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, MapActivity.class);
				startActivity(i);
			}
		});
		
		
		/** Favoris **/
		ImageButton imageButtonFav = (ImageButton) findViewById(R.id.imageButtonFavoris);
		imageButtonFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Queries the DAO at click time, so favourites added since the screen opened are
				// counted; with none, a toast is shown instead.
				if (favDao.getListFavoris().size() == 0) {
					afficherMessage(getString(R.string.favorisaucun));
				} else {
					startActivity(new Intent(MainActivity.this,
							ListFavorisActivity.class));
				}
			}
		});
		
		
		/** Bus scolaires **/
		ImageButton imageButtonBusScolaires = (ImageButton) findViewById(R.id.buss);
		imageButtonBusScolaires.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, ListLigneActivity.class);
				i.putExtra(TYPE_LIGNE, 3);
				startActivity(i);
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(AccueilActivity.testSdCard()){
			getMenuInflater().inflate(R.layout.main, menu);
		}else{
			getMenuInflater().inflate(R.layout.main_sans_map, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.carte_menu:
			File carte = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE);
			if (carte != null && carte.exists()) {
				Intent intentMap = new Intent();
				intentMap.setAction(android.content.Intent.ACTION_VIEW);
				intentMap.setDataAndType(Uri.fromFile(carte), "image/*");
				startActivity(intentMap);
			} else {
				afficherMessage(getString(R.string.pbcarte));
			}
			// After handling the map, this case returns whatever the superclass reports for the
			// item, unlike the other handled cases, which return true directly.
			ok = super.onOptionsItemSelected(item);
			break;
		case R.id.mesfavoris:
			if (favDao.getListFavoris().size() == 0) {
				afficherMessage(getString(R.string.favorisaucun));
				return ok;
			} else {
				startActivity(new Intent(this, ListFavorisActivity.class));
				return ok;
			}
		case R.id.pro:
			startActivity(new Intent(this, VersionProActivity.class));
			return ok;
		case R.id.partager:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="+ getApplicationContext().getPackageName()));
			startActivity(intent);

			return ok;

		case R.id.apropos:
			startActivity(new Intent(this, MentionLegaleActivity.class));

			return ok;

		default:
			ok = super.onOptionsItemSelected(item);
			break;
		}
		return ok;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    ImageView bandeauPortrait =  (ImageView) findViewById(R.id.imageView1);
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	bandeauPortrait.setVisibility(View.GONE);
		}else{
			bandeauPortrait.setVisibility(View.VISIBLE);
		}
	    
	}
	
	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void finish() {
		super.finish();
		// After finishing, the whole task is also sent to the background.
		moveTaskToBack(true);
	}
	
	public void onBackPressed() {
        // Asks before leaving; Yes calls onDestroy and then finish, and the cancel button has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setMessage(getString(R.string.voulezvousquitter))
        .setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	onDestroy();
                finish();

            }

        })
        .setNegativeButton(getString(R.string.annuler), null).show();
    }
	
	@Override
	protected void onPause() {

		super.onPause();

	}
	
	
	

}
