package com.dorvotia.transport.entite;

import java.util.Date;

/**
 * La couleur de période d'un jour du calendrier.
 *
 */
public class CouleurDate {

	private int id;
	/** L'id de la ligne de la table couleur. */
	private int couleur;
	private Date jour;

	public CouleurDate(int id, int couleur, Date jour) {
		this.id = id;
		this.couleur = couleur;
		this.jour = jour;
	}

	public int getCouleur() {
		return couleur;
	}
}
