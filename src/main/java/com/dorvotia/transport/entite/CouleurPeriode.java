package com.dorvotia.transport.entite;

/**
 * Une couleur de période : chaque couleur a ses propres horaires de passage.
 *
 */
public class CouleurPeriode {

	private int id;
	private String couleur;

	public CouleurPeriode(int id, String couleur) {
		this.id = id;
		this.couleur = couleur;
	}

	public int getId() {
		return id;
	}

	public String getCouleur() {
		return couleur;
	}
}
