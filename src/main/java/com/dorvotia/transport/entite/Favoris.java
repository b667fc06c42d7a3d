/*
 * Pairs a Ligne with a Station; the id is stored but has no getter.
 */
package com.dorvotia.transport.entite;

/**
 * Un arrêt favori d'une ligne.
 *
 */
public class Favoris {

	private int id;
	private Ligne ligne;
	private Station station;

	public Favoris(int id, Ligne ligne, Station station) {
		this.id = id;
		this.ligne = ligne;
		this.station = station;
	}

	public Ligne getLigne() {
		return ligne;
	}

	public Station getStation() {
		return station;
	}
}
