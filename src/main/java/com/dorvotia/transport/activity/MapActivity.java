/*
 * Shows a map centred on fixed coordinates, with one marker per bicycle station read from VeloDao,
 * each titled with a prefix and the station name. When the map cannot be obtained, it shows an
 * error toast and returns to MainActivity instead. The options menu opens a stored map image, the
 * favourites list, other screens or the store page. Closing the screen always starts MainActivity.
 */
package com.dorvotia.transport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.VeloDao;
import com.dorvotia.transport.entite.Velo;

import java.io.File;
import java.util.List;

public class MapActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_layout);
		SupportMapFragment sMapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// getMap may return null when the map is not available, which is why all map setup sits
		// behind the null check below.
		GoogleMap googleMap = sMapFrag.getMap();

		if (googleMap != null) {

			googleMap.setMyLocationEnabled(true);

			// The fixed target with zoom 13 gives a city-level view, and animateCamera moves to it
			// from the default camera position.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(49.43724, 1.090933)) // Centre de Rouen
					.zoom(13) // Valeur du zoom
					.build();

			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			VeloDao veloDao = new VeloDao(this);
			List<Velo> listVelib = veloDao.getAll();

			// Each Velo adds one marker, so an empty list leaves the map with none.
			for (Velo v : listVelib) {
				googleMap
						.addMarker(new MarkerOptions()
								.position(
										new LatLng(v.getCoordonnee()
												.getLatitude(), v
												.getCoordonnee().getLongitude()))
								.title("Cy'clic : " + v.getNom()));
			}
		} else {
			afficherMessage(this.getString(R.string.erreurmap));
			// MainActivity is started and this screen is closed, so going back does not return to it.
			startActivity(new Intent(this, MainActivity.class));
			// This calls super.finish() rather than finish(), because the override below would
			// start MainActivity a second time after the line above.
			super.finish();
		}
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
			// Looks for the map image in the app's external pictures directory, under the name
			// AccueilActivity.CARTE.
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
			// After handling the image, this case returns the superclass result instead of true.
			reponse = super.onOptionsItemSelected(item);
			break;
		case R.id.mesfavoris:
			FavorisDao favDao = new FavorisDao(this);
			// With no favourites saved, a toast is shown and the list screen is not opened.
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
			// The market URI built from this app's package name opens its store page.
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

	/**
	 * Every close, back included, starts MainActivity after finishing, so leaving this screen
	 * always returns there.
	 */
	@Override
	public void finish() {
		super.finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}
}
