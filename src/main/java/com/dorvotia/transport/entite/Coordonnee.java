/*
 * Holds a latitude and longitude pair fixed at construction; Station and Velo each build one,
 * passing latitude first.
 */
package com.dorvotia.transport.entite;

/**
 * Une position géographique (latitude, longitude).
 *
 */
public class Coordonnee {

	private double latitude;
	private double longitude;

	public Coordonnee(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
