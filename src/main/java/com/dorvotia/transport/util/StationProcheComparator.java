package com.dorvotia.transport.util;

import android.location.Location;

import com.dorvotia.transport.entite.Coordonnee;
import com.dorvotia.transport.entite.Station;

import java.util.Comparator;

/**
 * Une classe de comparaison de station de transports par rapports à une
 * position donnée.
 * 
 */
public class StationProcheComparator implements Comparator<Station> {

	/**
	 * Stations are ordered by increasing distance from this point, measured in whole metres.
	 */
	private Coordonnee position;

	/**
	 * @param positionActuel
	 */
	public StationProcheComparator(Location positionActuel) {
		this.position = new Coordonnee(positionActuel.getLatitude(),
				positionActuel.getLongitude());
	}

	public StationProcheComparator(double latitude, double longitude) {
		this.position = new Coordonnee(latitude, longitude);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Station station1, Station station2) {

		// Both distances are recomputed through Location.distanceBetween on every comparison.
		int distance1 = NumberUtils.getDistance(station1.getCoordonnee(), position);
		int distance2 = NumberUtils.getDistance(station2.getCoordonnee(), position);
		if (distance1 > distance2) {
			return +1;
		} else {
			// Two stations at the same whole-metre distance are equal.
			return distance1 < distance2 ? -1 : 0;
		}
	}
}
