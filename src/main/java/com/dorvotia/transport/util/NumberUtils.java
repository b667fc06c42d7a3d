package com.dorvotia.transport.util;

import android.location.Location;

import com.dorvotia.transport.entite.Coordonnee;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Une classe utilitaire regroupant des méthodes sur les Integer et Double.
 *
 */
public class NumberUtils {

	/**
	 * @param nombre
	 * @return "nombre" sous la forme d'une chaine de caractères sur 2 chiffres
	 * 
	 *         ex : "06"
	 */
	public static String getNombre(int nombre) {
		// Only values below 10 get a leading zero: 6 gives "06", while 123 stays "123".
		return nombre < 10 ? "0" + nombre : "" + nombre;
	}

	/**
	 * @param nombre
	 * @return "nombre" sous la forme d'une chaine de caractères sur 2 chiffres
	 * 
	 *         ex : "06"
	 */
	public static String getNombre(long nombre) {
		return nombre < 10 ? "0" + nombre : "" + nombre;
	}

	/**
	 * @param c1
	 * @param c2
	 * @return la distance (en mètre) entre deux coordonnees : c1 et c2.
	 */
	public static int getDistance(Coordonnee c1, Coordonnee c2) {
		// distanceBetween writes the distance in metres at index 0, and the cast truncates it to
		// whole metres.
		float[] res1 = new float[4];
		Location.distanceBetween(c1.getLatitude(), c1.getLongitude(), c2.getLatitude(), c2.getLongitude(), res1);
		return (int) res1[0];
	}

	/**
	 * @param nombre
	 * @return true si la chaine de caractères correspond a un nombre, false sinon.
	 */
	public static boolean isNumber(String nombre) {
		boolean res = false;
		try {
			// Only strings in int range count, such as "12" or "-3". "1.5", null and out-of-range
			// values are caught and give false.
			Integer.parseInt(nombre);
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	/**
	 * @param c1
	 * @param c2
	 * @return la distance entre deux coordonnees : c1 et c2.
	 */
	public static String getDistanceString(Coordonnee c1, Coordonnee c2) {
		float[] res1 = new float[4];
		Location.distanceBetween(c1.getLatitude(), c1.getLongitude(), c2.getLatitude(), c2.getLongitude(), res1);
		int res = (int) res1[0];
		String s = null;
		if (res < 1000) {
			s = res + "m";
		} else {
			BigDecimal value = new BigDecimal(res);
			value = value.divide(new BigDecimal(1000));
			// Kilometres are rounded up to two decimals: 1234 m gives 1.234, which is shown as
			// "1.24km".
			value = value.setScale(2, RoundingMode.CEILING);
			s = value.toString() + "km";
		}
		return s;
	}
}
