/*
 * Shows the next passages of one line at one stop, for the current time or for a date passed in
 * the launching Intent. onCreate reads the station, line and options from the extras and loads
 * them through the DAOs. It looks up the line's period colour for the date, asks for up to four
 * next passages in that period, and tops up a short list with the first passages of the next day's
 * colour. Each passage fills one of four fixed rows with logo, destination, remaining time and
 * clock time. The favourite and refresh buttons relaunch this activity with the same extras, and
 * finish() opens the list screen the user came from.
 */
package com.dorvotia.transport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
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
import java.util.Random;

public class StationActivity extends Activity{

	/**
	 * Ad unit identifier given to the InterstitialAd constructor in onCreate.
	 */
	public static String AD_UNIT_INTERSTICIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	InterstitialAd adIntersticielView;
	
	Station station;
	
	Ligne ligne;
	
	boolean fromFavoris;
	
	/**
	 * Read from the MainActivity.TYPE_LIGNE extra and passed on unchanged by every relaunch and by
	 * finish().
	 */
	int typeLigne;
	
	int coulPeriodeRouge = 1;
	
	/**
	 * Exclusive upper bound for getNbAleat. With 4 the draw is 0 to 3, and onCreate shows the
	 * interstitial only on 3, so one launch in four on average.
	 */
	private int nbAleatEntre0Et = 4;
	
	/**
	 * Optional "paramDate" extra in the pattern dd/MM/yyyy-kk:mm. It stays null when the extra is
	 * absent, and the refresh button forwards it so a refreshed screen keeps the chosen date.
	 */
	String datePriseEnCompteString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_vis);
		
    	adIntersticielView = new InterstitialAd(this,AD_UNIT_INTERSTICIAL);
    	
    	// Lancer une demande de pub
    	adIntersticielView.loadAd(new AdRequest());
    	
    	int nb = getNbAleat();
    	
    	
    	// Only a draw equal to the bound minus one shows the ad, which is the highest value
    	// nextInt can return.
    	if (nb == nbAleatEntre0Et - 1){

    		adIntersticielView.show();
    		
    	}
    	
		
		StationDao stationDao = new StationDao(this);
		LigneDao ligneDao = new LigneDao(this);
		HorairePassageDao horairePassageDao = new HorairePassageDao(this);
		CouleurDateDao couleurDateDao = new CouleurDateDao(this);
		
		station = null;
		ligne = null;
		
		boolean afficheTempsRestant = true;
		
		// Station and line come from the int extras "paramStation" and "paramLigne". fromFavoris
		// depends only on whether the favourites key is present, not on its value. Any exception
		// while reading is printed and leaves the fields as they were.
		try {
			station = stationDao.getStation(getIntent().getExtras().getInt("paramStation"));
			ligne = ligneDao.getLigne(getIntent().getExtras().getInt("paramLigne"));
			fromFavoris = getIntent().getExtras().containsKey(ListFavorisActivity.PARAM_FAVORIS);
			typeLigne = getIntent().getExtras().getInt(MainActivity.TYPE_LIGNE);
			
			if (getIntent().getExtras().containsKey("paramDate")){
				datePriseEnCompteString = getIntent().getExtras().getString("paramDate");
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Bouton favoris (ajouter ou supprimer)
		final FavorisDao favDao = new FavorisDao(this);
		ImageView favButton = (ImageView) findViewById(R.id.stationvis_fav);
		// The button's icon and action depend on whether a favourite already exists for this line
		// and station. After deleting or creating it, the click relaunches this activity so the
		// icon shows the new state. The date extra is not forwarded, so the relaunched screen uses
		// the current time.
		if(favDao.getFavoris(ligne.getId(), station.getId()) != null){
			
			favButton.setImageResource(R.drawable.removefavoris);
			
			favButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(StationActivity.this, StationActivity.class);
					
					// Suppression du favoris
					favDao.deleteFavoris(ligne.getId(), station.getId());
					
					i.putExtra("paramLigne", ligne.getId());
					i.putExtra("paramStation", station.getId());
					i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
					if (fromFavoris){
						i.putExtra(ListFavorisActivity.PARAM_FAVORIS, ListFavorisActivity.PARAM_FAVORIS);
					}
					startActivity(i);
					
					// Message d'indication
					afficherMessage(getString(R.string.arretsupprime));
				}
			});
		} else {
			favButton.setImageResource(R.drawable.addfav);
			
			// Ajout du favoris
			favButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(StationActivity.this, StationActivity.class);
					
					favDao.create(ligne.getId(), station.getId());
					
					i.putExtra("paramLigne", ligne.getId());
					i.putExtra("paramStation", station.getId());
					i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
					if (fromFavoris){
						i.putExtra(ListFavorisActivity.PARAM_FAVORIS, ListFavorisActivity.PARAM_FAVORIS);
					}
					startActivity(i);
					
					// Message d'indication
					afficherMessage(getString(R.string.arretajouter));
				}
			});
		}
		
		ImageView refreshButton = (ImageView) findViewById(R.id.stationvis_refreshbutton);
		// Rebuilds the same extras as the launching Intent so the new instance recomputes passages
		// for the same stop. It forwards the date only when it is non-empty.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(StationActivity.this, StationActivity.class);
				i.putExtra("paramLigne", ligne.getId());
				i.putExtra("paramStation", station.getId());
				i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
				
				if (fromFavoris){
					i.putExtra(ListFavorisActivity.PARAM_FAVORIS, ListFavorisActivity.PARAM_FAVORIS);
				}
				
				//Pour conserver la date de prise en compte dans l'activity
				if (datePriseEnCompteString != null && ! datePriseEnCompteString.equals("")){
					i.putExtra("paramDate", datePriseEnCompteString);
				}
				
				startActivity(i);
			}
		});
		
ImageView calButton = (ImageView) findViewById(R.id.stationvis_calendar);
// This button does not open a date choice. It shows a dialog whose positive button opens the store
// page named in the Uri, and whose negative button just closes it.
calButton.setOnClickListener(new View.OnClickListener() {
			
	@Override
	public void onClick(View arg0) {
		
		// Message pour lancer la version PRO
		new AlertDialog.Builder(StationActivity.this) 
		.setIcon(R.drawable.icone_launch2) 
		.setTitle(R.string.rouenbustcarpro) 
		.setMessage(R.string.bloquerhorairepro) 
		.setPositiveButton(R.string.passerpro2, new DialogInterface.OnClickListener() { 
		                @Override
		                public void onClick(DialogInterface dialog,int which) { 
		                	// Appel du market avec l'application PRO
		            		final Intent intent = new Intent(Intent.ACTION_VIEW);
		        			intent.setData(Uri.parse("market://details?id=com.dorvotia.transportpro"));
		        			startActivity(intent);
		                }
		            } 
		) 
		.setNegativeButton(R.string.annuler,null) 
		.show(); //Retourne un AlertDialog 		
	}
});
		
		TextView entete = (TextView) findViewById(R.id.stationvis_infoLigneArret);
		entete.setText(getString(R.string.ligneavecarret, ligne.getNom(), station.getNom()));
		
		TextView adresse = (TextView) findViewById(R.id.stationvis_adresse);
		// The address line comes from reverse geocoding the station's coordinates. It is empty
		// when getAdress finds nothing.
		adresse.setText(getAdress(station.getCoordonnee().getLatitude(), station.getCoordonnee().getLongitude()));
		
		// Date pour prendre en compte les passages
		Date datePriseEnCompte = new Date();
		
		// If parsing fails, datePriseEnCompte keeps the current time set just above.
		if (datePriseEnCompteString != null && ! datePriseEnCompteString.equals("")){
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy-kk:mm");
			
			try {
				datePriseEnCompte = df.parse(datePriseEnCompteString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// Remaining time is shown only for the current day at a time not yet past. A chosen
			// time earlier today, or any other day, hides the "(…)" text while clock times are
			// still shown.
			if (! DateUtils.sameDay(new Date(), datePriseEnCompte) || datePriseEnCompte.before(new Date())){
				afficheTempsRestant = false;
			}
			
		}
		
		Calendar cal = new GregorianCalendar();
		cal.setTime(datePriseEnCompte);
		
		// Recherche des horaires du jour
		CouleurDate couleurDate = null;
		try {
			// The period colour in force for this line on that date. A ParseException is ignored,
			// leaving null, which leads to the "no passage" message below.
			couleurDate = couleurDateDao.getCouleurDate(datePriseEnCompte, ligne);
		} catch (ParseException e) {
		}
		
		// Nombre de resultat
		int nbRes = 4;
		// Runs parallel to listPassage. An entry is true when the passage belongs to the current
		// day's period and false when it was taken from the next day, and the row loop reads it at
		// index i - 1.
		List<Boolean> passageAujourdui = new ArrayList<Boolean>(nbRes);
		
		CouleurPeriodeDao couleurPeriodeDao = new CouleurPeriodeDao(this);
		
		if (couleurDate != null){
			
			TextView dest = (TextView) findViewById(R.id.stationvis_destination);
			
			// Maps the colour name of the date to its CouleurPeriode row. When none is found,
			// listPassage stays empty and the top-up below supplies any passages.
			CouleurPeriode coulPeriode = couleurPeriodeDao.getCouleur(couleurDate.getCouleur());
			
			List<HorairePassage> listPassage = new ArrayList<HorairePassage>();

			if (coulPeriode != null){

				String couleur = coulPeriode.getCouleur();
				// Capitalises the colour for display, so "ROUGE" becomes "Rouge".
				String couleurFormat = "" + (couleur.charAt(0) + "").toUpperCase() + couleur.substring(1).toLowerCase();
				
				dest.setText(getText(R.string.destination) + " (" + getString(R.string.periode, couleurFormat) + ")");
				
				// Asks for at most nbRes passages after datePriseEnCompte within that period.
				listPassage = horairePassageDao.getProchainPassage(ligne.getId(), station.getId(), coulPeriode.getId(), datePriseEnCompte,nbRes);
			}
			
			// Permet de gerer les cas de passage sur plusieurs periodes
			for (int k = 0; k < listPassage.size(); k++){
				passageAujourdui.add(true);
			}
			
			// recherche du premier horaire si changement de couleur
			if (listPassage.size() != nbRes){
				Date dateDemain = DateUtils.add(datePriseEnCompte, Calendar.DAY_OF_MONTH, 1);
				
				try {
					couleurDate = couleurDateDao.getCouleurDate(dateDemain, ligne);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				if (couleurDate != null){
					// Receives the colour value from couleurDate itself, whereas
					// getProchainPassage above takes the CouleurPeriode id.
					List<HorairePassage> premiersPassage = horairePassageDao.getFirstPassage(ligne.getId(), station.getId(),couleurDate.getCouleur(), nbRes - listPassage.size());
					
					for (int k = listPassage.size(); k < nbRes; k++){
						passageAujourdui.add(false);
					}
					
					listPassage.addAll(premiersPassage);
				}
			}
			
			// One-based row number. Values 1 to 4 select the four row view sets in the switch.
			int i = 1;
			
			if (listPassage != null && listPassage.size() != 0){
				
				for (HorairePassage horaire : listPassage) {
					
					Date dateActuelPrise = new Date();
					
					Calendar calActuel = new GregorianCalendar();
					calActuel.setTime(dateActuelPrise);
					
					Calendar calPassage = new GregorianCalendar();
					calPassage.setTime(horaire.getDatepassage());
					
					// Combines the current calendar day with the passage's hour and minute, so
					// only the time part of getDatepassage is used.
					Calendar calPassage2 = new GregorianCalendar(calActuel.get(Calendar.YEAR), calActuel.get(Calendar.MONTH), calActuel.get(Calendar.DATE), calPassage.get(Calendar.HOUR_OF_DAY), calPassage.get(Calendar.MINUTE));
					
					ImageView logoView = null;
					TextView destView = null;
					TextView tempsView = null;
					TextView heureView = null;
					
					switch (i) {
					case 1:
						logoView = (ImageView) findViewById(R.id.stationvis_logoligne1);
						destView = (TextView) findViewById(R.id.stationvis_destination1);
						tempsView = (TextView) findViewById(R.id.stationvis_temps1);
						heureView = (TextView) findViewById(R.id.stationvis_heure1);
						break;
					case 2:
						logoView = (ImageView) findViewById(R.id.stationvis_logoligne2);
						destView = (TextView) findViewById(R.id.stationvis_destination2);
						tempsView = (TextView) findViewById(R.id.stationvis_temps2);
						heureView = (TextView) findViewById(R.id.stationvis_heure2);
						break;
					case 3:
						logoView = (ImageView) findViewById(R.id.stationvis_logoligne3);
						destView = (TextView) findViewById(R.id.stationvis_destination3);
						tempsView = (TextView) findViewById(R.id.stationvis_temps3);
						heureView = (TextView) findViewById(R.id.stationvis_heure3);
						break;
					case 4:
						logoView = (ImageView) findViewById(R.id.stationvis_logoligne4);
						destView = (TextView) findViewById(R.id.stationvis_destination4);
						tempsView = (TextView) findViewById(R.id.stationvis_temps4);
						heureView = (TextView) findViewById(R.id.stationvis_heure4);
						break;
					default:
						break;
					}
					
					// Logo and destination come from the passage's own line, looked up by its id.
					// The destination is that line's arrival stop name.
					Ligne ligneTmp = ligneDao.getLigne(horaire.getIdLigne());
					logoView.setImageResource(LigneAdapter.getIdLogo(ligneTmp.getNom()));
					String dst = ligneTmp.getArrivee().getNom();
					// Names longer than 20 characters are cut to 19 plus a dot, so a displayed
					// name has at most 20 characters.
					if (dst.length() > 20){
						dst = dst.substring(0, 19) + ".";
					}
					destView.setText(dst);
					
					// Passages taken from the next day are moved one day forward before computing
					// the remaining time.
					if (! passageAujourdui.get(i - 1)){
						calPassage2.add(Calendar.DATE, + 1);
					}
					
					// Calcul de la difference de temps
					long[] diffTime = DateUtils.getTimeDifference(calPassage2.getTime(), datePriseEnCompte);
					String heure = "";
					String minute = "";
					boolean minuteSeul = true;
					boolean isImminent = false;
					
					String resString = "";
					boolean now = false;
					
					if (diffTime == null){
						now = true;
					} else {
					
						// {0, 3} gives minutes only with " mn" and is imminent because 3 < 5, so
						// the text turns red. {1, 20} gives the hours with "h" followed by bare
						// minutes. {0, 0} leaves an empty string, shown as "()".
						if (diffTime[0] != 0){
							heure = NumberUtils.getNombre(diffTime[0]) + "h";
							minuteSeul = false;
						}
						
						if (diffTime[1] != 0){
							if (minuteSeul){
								//Si le passage est imminent
								if (diffTime[1] < 5){
									isImminent = true;
								}
								minute = NumberUtils.getNombre(diffTime[1]) + " mn";
							} else {
								minute = NumberUtils.getNombre(diffTime[1]);
							}
						}
						
						resString = heure + minute;
					}
					
					// Both branches write the same clock time. Only the not-now branch can also
					// fill the remaining-time view, and only when afficheTempsRestant allows it.
					if (! now){
						if (afficheTempsRestant){
							tempsView.setText("(" + resString + ")");
							
							if (isImminent){
								tempsView.setTextColor(Color.RED);
							}
						}
						heureView.setText(NumberUtils.getNombre(calPassage.get(Calendar.HOUR_OF_DAY)) + "h" + NumberUtils.getNombre(calPassage.get(Calendar.MINUTE)) + " ");
					}else{
						heureView.setText(NumberUtils.getNombre(calPassage.get(Calendar.HOUR_OF_DAY)) + "h" + NumberUtils.getNombre(calPassage.get(Calendar.MINUTE)) + " ");
					}
					i++;
				}	
			} else {
				// Without any passage, the message is put in the first row's destination view.
				TextView destView = (TextView) findViewById(R.id.stationvis_destination1);
				destView.setText(R.string.aucunpassage);
			}
		} else {
			TextView destView = (TextView) findViewById(R.id.stationvis_destination1);
			destView.setText(R.string.aucunpassage);
		}
	}
	
	public void displayInterstitial() {
	}

	/**
	 * Uses a new Random on each call and returns 0 to nbAleatEntre0Et - 1.
	 */
	public int getNbAleat(){
		Random r = new Random();
		
		return r.nextInt(nbAleatEntre0Et);
	}
	
	/**
	 * Returns the first two lines of the first geocoder result, joined by a comma, or the first
	 * alone when there is no second. It returns an empty string when the geocoder throws
	 * IOException or finds nothing.
	 */
	private String getAdress(double latitude, double longitude){
		
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = null;
		String s = "";
		try {
			// Only one result is requested, so the method uses at most the first address found.
			addresses = geocoder.getFromLocation(
			latitude,
			 longitude, 1);} catch (IOException ioException) {
				return s;
			}
		if (addresses.size() > 0) {
			String address = addresses.get(0).getAddressLine(0);
			String city = addresses.get(0).getAddressLine(1);
			
			s = city == null ? address : address + "," + city;
		}else{
			s = "";
		}
		return s;
	}
	
	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu is inflated from the R.layout.main resource.
		getMenuInflater().inflate(R.layout.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FavorisDao favDao = new FavorisDao(this);
		
		switch (item.getItemId()) {
		case R.id.carte_menu:
			// The map is an image file named AccueilActivity.CARTE in the app's external pictures
			// directory. It is opened with any image viewer, or a toast is shown when the file is
			// absent.
			File carte = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE);
			
			if (carte != null && carte.exists()){
				Intent intentMap = new Intent();
				intentMap.setAction(android.content.Intent.ACTION_VIEW);
				
				intentMap.setDataAndType(Uri.fromFile(carte), "image/*");
				
				// Start the activity 
				startActivity(intentMap); 			
			} else {
				afficherMessage(getString(R.string.pbcarte));
			}
			break;
		case R.id.mesfavoris:
			// The favourites list opens only when at least one favourite exists. Otherwise a toast
			// explains there are none.
			if (favDao.getListFavoris().size() == 0){
				afficherMessage(getString(R.string.favorisaucun));
			} else {
				startActivity(new Intent(this, ListFavorisActivity.class));
			}
			break;
		case R.id.pro:
			startActivity(new Intent(this, VersionProActivity.class));
			
			break;
		case R.id.partager:
			
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the store page for this app's own package name.
			intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
			startActivity(intent);

			
			break;
	    case R.id.apropos:
	    	startActivity(new Intent(this, MentionLegaleActivity.class));
	    	break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items return true. Unknown ids go to the superclass in the default branch.
		return true;
	}
	
	private void afficherMessage(String mess){
		Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
	}

	@Override
	public void finish(){
		super.finish();
		
		Intent i = null;
		
		if (fromFavoris){
			i = new Intent(this, ListFavorisActivity.class);
		} else {
			i = new Intent(this, ListStationSansBarActivity.class);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				i = new Intent(this, ListStationActivity.class);
			}

			i.putExtra("paramLigne", ligne.getId());
			i.putExtra(MainActivity.TYPE_LIGNE, typeLigne);
		}
		
		startActivity(i);
	}
}
