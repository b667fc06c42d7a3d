/*
 * Finds stations near the device's position and lists them, each with the lines that serve it;
 * tapping one opens StationProxActivity for that station. onCreate shows a waiting dialog,
 * registers for location updates and, if a last known position exists, handles it at once. Each
 * later fix from onLocationChanged reruns the same search. The search sorts nearby stations with
 * StationProcheComparator, keeps at most NbMaxStation and shows them; when none are found, a
 * dialog leads back to MainActivity. Updates are removed in onDestroy.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.dao.StationDao;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;
import com.dorvotia.transport.util.ExceptionHandler;
import com.dorvotia.transport.util.StationProcheComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStationGPS extends Activity implements LocationListener {

	/** Le nombre maximum de station a afficher */
	public static final int NbMaxStation = 20;
	/**
	 * The dialog is dismissed on the first position, on a touch on the screen, or by touching
	 * outside it.
	 */
	protected ProgressDialog waitGeoData;
	protected Location positionActuel;
	protected LocationManager lm;

	private ListView maListViewStation;
	/**
	 * This field is reassigned on each search, and the click listener reads it at click time, so
	 * positions match the list currently shown.
	 */
	List<Station> listStation = new ArrayList<Station>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recuperation de l'Android ID
		String androidId = Settings.Secure.getString(
				this.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (MainActivity.my_android_id.equals(androidId)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		}

		this.setContentView(R.layout.list_view_station);

		this.waitGeoData = ProgressDialog.show(this, "GPS",
				getString(R.string.attentegps));
		this.waitGeoData.setCanceledOnTouchOutside(true);

		this.lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String provider;
		// GPS is used when enabled; otherwise network location is used and a toast advises turning
		// GPS on.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else {
			provider = LocationManager.NETWORK_PROVIDER;
			this.afficherMessage(getString(R.string.conseilgps));
		}

		// Updates arrive at most every 5000 ms and only after a move of 100 metres.
		lm.requestLocationUpdates(provider, 5000, 100, this);
		// A cached position lets the list appear without waiting for a new fix. When it is null,
		// the dialog stays up until onLocationChanged.
		this.positionActuel = lm.getLastKnownLocation(provider);

		if (this.positionActuel != null) {
			this.waitGeoData.dismiss();
			traiterCoordonnee();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		// Si on a une position, on lance la recherche des stations proches.
		if (location != null) {
			this.waitGeoData.dismiss();
			positionActuel = location;
			// Every new fix rebuilds the list and the adapter from scratch.
			traiterCoordonnee();
		}
	}

	private void traiterCoordonnee() {

		StationDao stationDao = new StationDao(this);
		LigneDao ligneDao = new LigneDao(this);

		// The DAO receives latitude, then longitude.
		listStation = stationDao.findNearStation(
				positionActuel.getLatitude(),
				positionActuel.getLongitude());

		if (listStation.size() > 0) {

			// On trie la liste des stations
			Collections.sort(listStation, new StationProcheComparator(
					positionActuel));

			// Limiter le nombre d'element
			if (listStation.size() > SearchStationGPS.NbMaxStation) {
				// subList keeps the first NbMaxStation entries in the comparator's order.
				listStation = listStation.subList(0,
						SearchStationGPS.NbMaxStation);
			}
			
			// Maps each kept station id to its lines, which the adapter uses to show the lines for
			// each station.
			Map<Integer,List<Ligne>> mapLigne = new HashMap<Integer,List<Ligne>>();
			
			for(Station stat: listStation){
				mapLigne.put(stat.getId(), ligneDao.getLigneFromStation(stat.getId(), true));
			}

			maListViewStation = (ListView) findViewById(R.id.lvStation);

			// The adapter receives longitude before latitude, the reverse of the DAO call above.
			final StationProxAdapter adapter = new StationProxAdapter(this,
					listStation, mapLigne, positionActuel.getLongitude(),
					positionActuel.getLatitude());
			maListViewStation.setAdapter(adapter);
			maListViewStation
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// On recupere Station a partir de la position (et
							// non de l'id)
							Station stationSelected = listStation.get(position);

							// On envoi l'identifiant de la station clique a
							// notre
							// autre
							// activite
							Intent i = new Intent(SearchStationGPS.this,
									StationProxActivity.class);
							i.putExtra("paramStation",
									stationSelected.getId());
							startActivity(i);

						}
					});
			adapter.notifyDataSetChanged();
		} else {
			// The dialog cannot be cancelled, so OK is the only way out, and it starts
			// MainActivity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.aucunestationprox))
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent i = new Intent(
											SearchStationGPS.this,
											MainActivity.class);
									startActivity(i);
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Any close starts MainActivity afterwards.
	 */
	@Override
	public void finish() {
		super.finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	protected void onDestroy() {
		// The screen stops taking positions once it is gone.
		lm.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		// A touch dismisses the waiting dialog if it is still showing; the search still runs once
		// a position arrives.
		if (this.waitGeoData.isShowing()) {
			this.waitGeoData.dismiss();
		}

		return super.onTouchEvent(me);
	}
}
