package com.dorvotia.transport.entite;

/**
 * Une station de vélos. Les deux coordonnées arrivent dans l'ordre des colonnes de la table
 * velo : longitude puis latitude.
 *
 */
public class Velo {

	private int id;
	private String nom;
	private Coordonnee coordonnee;

	public Velo(int id, String nom, float longitude, float latitude) {
		this.id = id;
		this.nom = nom;
		this.coordonnee = new Coordonnee(latitude, longitude);
	}

	public String getNom() {
		return nom;
	}

	public Coordonnee getCoordonnee() {
		return coordonnee;
	}
}
