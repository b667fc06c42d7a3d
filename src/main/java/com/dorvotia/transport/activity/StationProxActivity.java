/*
 * Shows the next departures at one stop, either from now or from a reference date and time passed
 * by the launching screen. It reads the stop id and the optional date from the intent extras and
 * loads the stop and its lines through the DAOs. For each line, it picks the timetable period that
 * applies on that date and asks for the next two passages. When fewer than two come back, it tops
 * up with the first passages of the following day. It then fills up to ten fixed rows with logo,
 * destination, remaining time and clock time. The buttons and the options menu open other screens,
 * and finishing this screen starts SearchStationGPS.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.transport.R;
import com.dorvotia.transport.dao.CouleurDateDao;
import com.dorvotia.transport.dao.CouleurPeriodeDao;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.HorairePassageDao;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.dao.StationDao;
import com.dorvotia.transport.entite.CouleurDate;
import com.dorvotia.transport.entite.CouleurPeriode;
import com.dorvotia.transport.entite.HorairePassage;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;
import com.dorvotia.transport.util.DateUtils;
import com.dorvotia.transport.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class StationProxActivity extends Activity {

	/**
	 * Reference date in "dd/MM/yyyy-kk:mm" form, or null when the intent carries none; the refresh
	 * button passes it on so a refreshed screen keeps the same date.
	 */
	String datePriseEnCompteString;
	List<Ligne> listLignes;
	/**
	 * Set in onCreate and read later by the click listeners to pass the stop id on.
	 */
	Station station;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_vis);
		StationDao stationDao = new StationDao(this);
		
		LigneDao ligneDao = new LigneDao(this);
		HorairePassageDao horairePassageDao = new HorairePassageDao(this);
		CouleurDateDao couleurDateDao = new CouleurDateDao(this);
		
		station = null;
		listLignes = null;
		try {

			// Any exception from reading extras or loading data is only printed, leaving station
			// and listLignes as set just above.
			int idStation = getIntent().getExtras().getInt("paramStation");
			

			station = stationDao.getStation(idStation);
			listLignes = ligneDao.getLigneFromStation(idStation, false);
			if(getIntent().getExtras().containsKey("paramDate")){
				datePriseEnCompteString =  getIntent().getExtras().getString("paramDate");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		ImageView refreshButton = (ImageView) findViewById(R.id.stationvis_refreshbutton);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(StationProxActivity.this,
						StationProxActivity.class);
				// Refresh starts a new instance of this same screen with the same extras, so every
				// DAO query runs again; the date is forwarded only when non-empty.
				intent.putExtra("paramStation", station.getId());
				
				if (datePriseEnCompteString!=null && !datePriseEnCompteString.equals("")) {
					intent.putExtra("paramDate", datePriseEnCompteString);
				}
				
				startActivity(intent);
			}
		});
		
		ImageView favButton = (ImageView) findViewById(R.id.stationvis_fav);
		// The favourite button is not used on this screen.
		favButton.setVisibility(View.GONE);
		
		
		ImageView calButton = (ImageView) findViewById(R.id.stationvis_calendar);
		calButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(StationProxActivity.this,
						CalendarViewActivity.class);
				intent.putExtra("paramStation", station.getId());
				
				startActivity(intent);
			}
		});
		
		TextView entete = (TextView) findViewById(R.id.stationvis_infoLigneArret);

		entete.setText("Arrêt " + station.getNom());
		
		TextView adresse = (TextView) findViewById(R.id.stationvis_adresse);
		// The address comes from a synchronous geocoder lookup on the stop's coordinates; it is
		// empty when the lookup fails or finds nothing.
		adresse.setText(getAdress(station.getCoordonnee().getLatitude(), station.getCoordonnee().getLongitude()));

		
		// Le boolean afficheTempsRestant pour afficher ou non le temps restant
		// avant le bus / métro.
		// Si une date est définie pour la prise en compte des calculs, on n'affiche
		// le temps restant que si elle est aujourd'hui et pas encore passée.
		Date datePriseEnCompte = new Date();
		boolean afficheTempsRestant = true;
		if (datePriseEnCompteString!=null && !datePriseEnCompteString.equals("")) {
			//On teste la date
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy-kk:mm");
			try {
				// On a parse failure datePriseEnCompte keeps the current time set above.
				datePriseEnCompte = df.parse(datePriseEnCompteString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// For example, a reference of today at a time later than now keeps the remaining time.
			// The same day at a time already past, or any other day, hides it.
			if (!DateUtils.sameDay(new Date(),datePriseEnCompte)) {
				afficheTempsRestant = false;
			} else if (!(datePriseEnCompte.before(new Date()))){
				//On ne test que si le passage est avant l'heure actuelle
			} else {
				afficheTempsRestant = false;
			}
		}
		
		
		Calendar cal = new GregorianCalendar();
		cal.setTime(datePriseEnCompte);
		
		Calendar calActuel;

		CouleurDate couleurDate;

		//On affiche les prochains passages pour chaque ligne.
		
		//Array avec true on false. D'ou les passage d'aujourd'hui et de demain.
		int nbRes = 2;
		// Shared by all lines: one entry per displayed passage, true for the reference day and
		// false for the next day. passageIndex walks it in the same order the passages are shown,
		// so entries must be appended in display order.
		List<Boolean> passageAujourdui = new ArrayList<Boolean>(nbRes);
		int passageIndex = 0;
		// Display row slot from 1 to 10 across all lines; with two passages per line, three lines
		// fill rows 1 to 6.
		int index = 1;
		for (Ligne ligne : listLignes) {
			couleurDate = null;
			try {
				// The colour date for the reference day selects which timetable period applies to
				// this line; without one, the line shows no passages.
				couleurDate = couleurDateDao.getCouleurDate(datePriseEnCompte, ligne);
			} catch (ParseException e1) {
				// Normalement on n'y passe jamais
			}
			
			CouleurPeriode coulPeriode;
			CouleurPeriodeDao couleurPeriodeDao = new CouleurPeriodeDao(this);
			if (couleurDate!=null) {
				coulPeriode = couleurPeriodeDao.getCouleur(couleurDate.getCouleur());				
			} else {
				TextView destView = (TextView) findViewById(R.id.stationvis_destination1);
				// The no-passage text always goes to the first destination row; a later line that
				// does have passages overwrites it while index is still 1.
				destView.setText(R.string.aucunpassage);
				
				continue;
			}
			// Returns at most nbRes passages after datePriseEnCompte for this line, stop and
			// period.
			List<HorairePassage> listPassage = horairePassageDao.getProchainPassage(ligne.getId(),station.getId(), coulPeriode.getId(),datePriseEnCompte, nbRes);
			
			for (int k = 0; k<listPassage.size();k++) {
				passageAujourdui.add(true);
			}
			//Si on trouve pas assez de passage aujourd'hui, on doit prendre des passages de demain
			if (listPassage.size()!=nbRes) {
				Date dateDemain = DateUtils.add(datePriseEnCompte, Calendar.DAY_OF_MONTH, 1);
				
				try {
					couleurDate = couleurDateDao.getCouleurDate(dateDemain, ligne);
				} catch (ParseException e) {
					// Normalement on n'y passe jamais
					e.printStackTrace();
				}
				if (couleurDate != null) {
					List<HorairePassage> premiersPassage = horairePassageDao.getFirstPassage(ligne.getId(),
							station.getId(), couleurDate.getCouleur(),nbRes - listPassage.size());
					
					//Pour chaque passage de demain, on indique qu'il est de demain.
					for (int k = 0; k<premiersPassage.size();k++) {
						passageAujourdui.add(false);
					}
					
					//Une fois les infos de prochain passage pour aujourd'hui, on ajoute les infos de demain
					listPassage.addAll(premiersPassage);
				}
			}
			// Dans la listPassage, il y a le prochain passage.

			// On ajoute le ou les informations de passage
			for (HorairePassage horaire : listPassage) {
				// On calcule le temps restant
				//Avec la date actiuelle
				Date dateActuelPrise = new Date();
				
				calActuel = new GregorianCalendar();
				calActuel.setTime(dateActuelPrise);
				
				
				Calendar calPassage = new GregorianCalendar();
				calPassage.setTime(horaire.getDatepassage());
				
			
				// Builds today's date from the device clock with the passage's hour and minute, so
				// the remaining time is measured from now even when a reference date is set.
				GregorianCalendar calPassage2 = new GregorianCalendar(calActuel.get(Calendar.YEAR), calActuel.get(Calendar.MONTH), calActuel.get(Calendar.DAY_OF_MONTH),calPassage.get(Calendar.HOUR_OF_DAY), calPassage.get(Calendar.MINUTE));

				
				
				int idLogo = 0;
				int idDest = 0;
				int idTemps = 0;
				int idHeure = 0;
				
				
					// Rows beyond the tenth reuse the tenth row's views, so later passages
					// overwrite that row.
					switch (index) {
					case 1:
						idLogo = R.id.stationvis_logoligne1;
						idDest = R.id.stationvis_destination1;
						idTemps = R.id.stationvis_temps1;
						idHeure = R.id.stationvis_heure1;
						break;
					case 2:
						idLogo = R.id.stationvis_logoligne2;
						idDest = R.id.stationvis_destination2;
						idTemps = R.id.stationvis_temps2;
						idHeure = R.id.stationvis_heure2;
						break;
					case 3:
						idLogo = R.id.stationvis_logoligne3;
						idDest = R.id.stationvis_destination3;
						idTemps = R.id.stationvis_temps3;
						idHeure = R.id.stationvis_heure3;
						break;
					case 4:
						idLogo = R.id.stationvis_logoligne4;
						idDest = R.id.stationvis_destination4;
						idTemps = R.id.stationvis_temps4;
						idHeure = R.id.stationvis_heure4;
						break;
					case 5:
						idLogo = R.id.stationvis_logoligne5;
						idDest = R.id.stationvis_destination5;
						idTemps = R.id.stationvis_temps5;
						idHeure = R.id.stationvis_heure5;
						break;
					case 6:
						idLogo = R.id.stationvis_logoligne6;
						idDest = R.id.stationvis_destination6;
						idTemps = R.id.stationvis_temps6;
						idHeure = R.id.stationvis_heure6;
						break;
					case 7:
						idLogo = R.id.stationvis_logoligne7;
						idDest = R.id.stationvis_destination7;
						idTemps = R.id.stationvis_temps7;
						idHeure = R.id.stationvis_heure7;
						break;
					case 8:
						idLogo = R.id.stationvis_logoligne8;
						idDest = R.id.stationvis_destination8;
						idTemps = R.id.stationvis_temps8;
						idHeure = R.id.stationvis_heure8;
						break;
					case 9:
						idLogo = R.id.stationvis_logoligne9;
						idDest = R.id.stationvis_destination9;
						idTemps = R.id.stationvis_temps9;
						idHeure = R.id.stationvis_heure9;
						break;
					case 10:
						idLogo = R.id.stationvis_logoligne10;
						idDest = R.id.stationvis_destination10;
						idTemps = R.id.stationvis_temps10;
						idHeure = R.id.stationvis_heure10;
						break;
					default:
						idLogo = R.id.stationvis_logoligne10;
						idDest = R.id.stationvis_destination10;
						idTemps = R.id.stationvis_temps10;
						idHeure = R.id.stationvis_heure10;
					}
					index++;

				
				
				
				ImageView logoView = (ImageView) findViewById(idLogo);

				logoView.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
				
				TextView destView = (TextView) findViewById(idDest);
				
				String dst = ligne.getArrivee().getNom();
				// Names longer than 20 characters are cut to their first 19 plus ".", giving 20
				// characters.
				if (dst.length() > 20) {
					dst = dst.substring(0, 19) + ".";
				}
				destView.setText(dst);

				// Si le jour du passage n'est pas aujourd'hui alors on rajoute un jour.
				if (passageAujourdui.get(passageIndex) == false) {
					// Example: at 23:50 a next-day passage at 00:10 becomes tomorrow 00:10, giving
					// 20 minutes instead of a time in the past.
					calPassage2.add(Calendar.DATE, 1);
				}
				
				// A null result is treated as a passage due now. Otherwise index 0 is read as
				// hours and index 1 as minutes.
				long[] diffTime = DateUtils.getTimeDifference(calPassage2.getTime(), dateActuelPrise);

				String resString = "";
				boolean now = false;
				boolean isImminent = false;
				if (diffTime == null) {
					now = true;
				} else {
					String heure = "";
					String minute = "";
					boolean minuteSeul = true;

					// Hours come first with an "h" suffix, and the minutes follow as a bare
					// number. Minutes alone get " mn" and are shown in red under 5 minutes. If
					// both values are zero, the text shows as "()".
					if (diffTime[0] != 0) {
						heure = NumberUtils.getNombre(diffTime[0]) + "h";
						minuteSeul = false;
					}
					if (diffTime[1] != 0) {
						if (minuteSeul){
							if (diffTime[1]<5){isImminent = true;}//Si <5mn on emphasise
							minute = NumberUtils.getNombre(diffTime[1]) + " mn";
						}
						else {minute = NumberUtils.getNombre(diffTime[1]);}
					}

					resString = heure + minute;
				}
				
				// The clock time is always shown. The remaining time is written only when the
				// passage is not due now and afficheTempsRestant allows it.
				if (!now) {
					if (afficheTempsRestant) {

						TextView tempsView = (TextView) findViewById(idTemps);

						tempsView.setText("("+resString+")");
						if (isImminent){tempsView.setTextColor(Color.RED);}
					}
					TextView heureView = (TextView) findViewById(idHeure);
					heureView.setText(NumberUtils.getNombre(calPassage.get(Calendar.HOUR_OF_DAY)) + "h"
							+ NumberUtils.getNombre(calPassage.get(Calendar.MINUTE)) + " ");
				} else {
					TextView heureView = (TextView) findViewById(idHeure);
					heureView.setText(NumberUtils.getNombre(calPassage.get(Calendar.HOUR_OF_DAY)) + "h"
							+ NumberUtils.getNombre(calPassage.get(Calendar.MINUTE)) + " ");
				}

				// Advances once per displayed passage, keeping it aligned with passageAujourdui.
				passageIndex++;
			}
		}
	}
	
	/**
	 * Returns the first two lines of the first geocoder result joined by a comma (the first alone
	 * when there is no second), or "" when the lookup throws or finds nothing.
	 */
	private String getAdress(double latitude, double longitude) {
		   Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		   String result = "";
		   
		   List<Address> addresses;
		try {
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			return result;
		}
		   if(addresses.size() > 0) {
		      String a1 = addresses.get(0).getAddressLine(0);
		      String a2 = addresses.get(0).getAddressLine(1);
		      result = a2 == null ? a1 : a1+","+a2;
		   }
		   else{
		      result = "";
		   }
		   return result;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean gereItem = true;

		FavorisDao favDao = new FavorisDao(this);

		switch (item.getItemId()) {
		case R.id.carte_menu:
			// The map image is looked up in the app's external pictures directory under
			// AccueilActivity.CARTE; if it is absent, a toast is shown instead of an image viewer.
			File carte = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE);
			if (carte == null || !carte.exists()) {
				afficherMessage(getString(R.string.pbcarte));
			} else {
				Intent intentMap = new Intent();
				intentMap.setAction(Intent.ACTION_VIEW);
				intentMap.setDataAndType(Uri.fromFile(carte), "image/*");
				startActivity(intentMap);
				
			}
			break;
		case R.id.mesfavoris:
			// The favourites list opens only when at least one favourite is stored.
			if (favDao.getListFavoris().size() == 0) {
				afficherMessage(getString(R.string.favorisaucun));
			} else {
				startActivity(new Intent(this, ListFavorisActivity.class));
			}
			break;
		case R.id.pro:
			startActivity(new Intent(this, VersionProActivity.class));
			break;
		case R.id.partager:
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // Opens the store page for this app's package through the market scheme.
	        intent.setData(Uri.parse("market://details?id="+getApplicationContext().getPackageName()));
	        startActivity(intent);
			break;
		case R.id.apropos:
			startActivity(new Intent(this, MentionLegaleActivity.class));
			break;
		default:
			// Items not handled here go to the superclass, and its result is returned.
			gereItem = super.onOptionsItemSelected(item);
		}

		return gereItem;
	}

	private void afficherMessage(String mess) {
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.main, menu);
		return true;
	}
	@Override
	public void finish() {
		super.finish();
		
		// Finishing this screen, for example with the back key, also starts SearchStationGPS.
		startActivity(new Intent(this,SearchStationGPS.class));
	}

}
