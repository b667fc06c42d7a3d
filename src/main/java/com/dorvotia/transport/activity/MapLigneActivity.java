/*
 * Shows one line on a map: its start and end stations get azure markers, the other stations red
 * ones, and the camera centres on a middle station. The line id and type arrive as intent extras.
 * They are kept in fields so that finish() can reopen the station list for the same line. On a
 * device whose Android ID matches MainActivity.my_android_id, a custom uncaught-exception handler
 * is installed first. The options menu behaves as in MapActivity.
 */
package com.dorvotia.transport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.dao.StationDao;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;
import com.dorvotia.transport.util.ExceptionHandler;

import java.io.File;
import java.util.List;

public class MapLigneActivity extends FragmentActivity {

	/**
	 * Both fields are read in finish() and passed back to the list screen.
	 */
	private int idLigne;
	private int typeLigne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recuperation de l'Android ID
		String androidId = Settings.Secure.getString(
				this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The handler is installed only for the device whose ID equals MainActivity.my_android_id;
		// other devices keep the default handler.
		if (MainActivity.my_android_id.equals(androidId)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		}

		setContentView(R.layout.map_layout);
		SupportMapFragment supportmapfragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		// Unlike MapActivity, there is no null check here, so this screen expects getMap to return
		// a map.
		GoogleMap supportMap = supportmapfragment.getMap();
		supportMap.setMyLocationEnabled(true);

		StationDao stationDao = new StationDao(this);
		LigneDao ligneDao = new LigneDao(this);

		// The intent must carry extras, since a null from getExtras() would throw here.
		idLigne = this.getIntent().getExtras().getInt("paramLigne");
		Ligne ligne = ligneDao.getLigne(idLigne);

		typeLigne = this.getIntent().getExtras().getInt(MainActivity.TYPE_LIGNE);
		List<Station> listStation = stationDao.getAllStation(this.idLigne);

		// The camera targets the middle element of the list: with 7 stations, size()/2 is 3, the
		// fourth station. The list must hold at least one station, because get on an empty list
		// throws.
		CameraPosition initialCamPos = new CameraPosition.Builder()
				.target(new LatLng(listStation.get(listStation.size() / 2)
						.getCoordonnee().getLatitude(), listStation.get(
						listStation.size() / 2).getCoordonnee().getLongitude()))
				.zoom(12).build();

		CameraUpdate camUpdate = CameraUpdateFactory
				.newCameraPosition(initialCamPos);

		supportMap.animateCamera(camUpdate);

		// The start marker is added before the loop and the end marker after it.
		MarkerOptions mo = new MarkerOptions()
				.position(
						new LatLng(ligne.getDepart().getCoordonnee()
								.getLatitude(), ligne.getDepart()
								.getCoordonnee().getLongitude()))
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
				.title(getString(R.string.depart) + " : "
						+ ligne.getDepart().getNom());
		supportMap.addMarker(mo);

		for (Station station : listStation) {

			// Null entries are skipped. So are stations whose id matches the start or end station,
			// so they keep only their azure marker and get no red one.
			if (station != null && station.getId() != ligne.getDepart().getId()
					&& station.getId() != ligne.getArrivee().getId()) {
				supportMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(station.getCoordonnee()
										.getLatitude(), station.getCoordonnee()
										.getLongitude()))
						.icon(BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_RED))
						.title(station.getNom()));
			}
		}

		MarkerOptions mo2 = new MarkerOptions()
				.position(
						new LatLng(ligne.getArrivee().getCoordonnee()
								.getLatitude(), ligne.getArrivee()
								.getCoordonnee().getLongitude()))
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
				.title(getString(R.string.arriver) + " : "
						+ ligne.getArrivee().getNom());
		supportMap.addMarker(mo2);

	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean reponse = true;

		switch (item.getItemId()) {
		case R.id.carte_menu:
			File carte = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					AccueilActivity.CARTE);
			if (carte != null && carte.exists()) {
				Intent intentMap = new Intent();
				intentMap.setAction(Intent.ACTION_VIEW);
				intentMap.setDataAndType(Uri.fromFile(carte), "image/*");
				startActivity(intentMap);
			} else {
				afficherMessage(this.getString(R.string.pbcarte));
			}
			// As in MapActivity, this case returns the superclass result rather than true.
			reponse = super.onOptionsItemSelected(item);
			break;
		case R.id.mesfavoris:
			FavorisDao favDao = new FavorisDao(this);
			// With no favourites, a toast is shown instead of opening the list.
			if (favDao.getListFavoris().size() == 0) {
				afficherMessage(this.getString(R.string.favorisaucun));
			} else {
				startActivity(new Intent(this, ListFavorisActivity.class));
			}
			break;
		case R.id.pro:
			startActivity(new Intent(this, VersionProActivity.class));
			break;
		case R.id.partager:
			final String appPackageName = getApplicationContext()
					.getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the store page for this app's package.
			intent.setData(Uri.parse("market://details?id=" + appPackageName));
			startActivity(intent);
			break;
		case R.id.apropos:
			startActivity(new Intent(this, MentionLegaleActivity.class));
			break;

		default:
			reponse = super.onOptionsItemSelected(item);
		}

		return reponse;
	}

	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reopens the station list after closing, choosing the screen by platform level.
	 */
	@Override
	public void finish() {
		super.finish();

		Intent i = new Intent(this, ListStationSansBarActivity.class);

		// From Honeycomb onward ListStationActivity is used; older platforms get
		// ListStationSansBarActivity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			i = new Intent(this, ListStationActivity.class);
		}

		// Passing the same extras back lets the list screen show the line this map came from.
		i.putExtra("paramLigne", idLigne);
		i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);

		startActivity(i);
	}
}
