package com.dorvotia.transport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Une classe utilitaire regroupant des méthodes sur les dates.
 *
 */
public class DateUtils {

	/**
	 * @param texte
	 * @param format
	 * @return la date lue dans "texte" selon "format", null si le texte ne se lit pas.
	 */
	public static Date parse(String texte, String format) {
		if (texte == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(texte);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @param date
	 * @param format
	 * @return la date sous forme de texte selon "format".
	 */
	public static String format(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * @param d1
	 * @param d2
	 * @return true si les deux dates tombent le même jour du calendrier.
	 */
	public static boolean sameDay(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * @param date
	 * @param champ champ de Calendar (Calendar.DAY_OF_MONTH...)
	 * @param nombre
	 * @return une nouvelle date : "date" plus "nombre" unités de "champ".
	 */
	public static Date add(Date date, int champ, int nombre) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(champ, nombre);
		return cal.getTime();
	}

	/**
	 * @param passage
	 * @param reference
	 * @return {heures, minutes} du temps entre "reference" et "passage" en minutes entières, null
	 *         si le passage est avant la référence.
	 */
	public static long[] getTimeDifference(Date passage, Date reference) {
		long ecart = passage.getTime() - reference.getTime();
		if (ecart < 0) {
			return null;
		}
		long minutes = ecart / 60000;
		return new long[] { minutes / 60, minutes % 60 };
	}
}
