package com.dorvotia.transport.entite;

/**
 * Un arrêt du réseau. Les deux coordonnées arrivent dans l'ordre des colonnes de la table
 * station : longitude puis latitude.
 *
 */
public class Station {

	private int id;
	private String nom;
	private Coordonnee coordonnee;
	/** Coordonnées sous forme de texte "lat,long" (colonne tmp). */
	private String coordonneeString;

	public Station(int id, String nom, float longitude, float latitude) {
		this.id = id;
		this.nom = nom;
		this.coordonnee = new Coordonnee(latitude, longitude);
	}

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public Coordonnee getCoordonnee() {
		return coordonnee;
	}

	public String getCoordonneeString() {
		return coordonneeString;
	}

	public void setCoordonneeString(String coordonneeString) {
		this.coordonneeString = coordonneeString;
	}
}
