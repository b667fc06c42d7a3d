package com.dorvotia.transport.entite;

import java.util.Date;

/**
 * Un passage d'une ligne à un arrêt, pour une couleur de période.
 *
 */
public class HorairePassage {

	private int id;
	private int ligne;
	private int station;
	private int couleurPeriode;
	/** Seules l'heure et la minute comptent (jour fixe 20130101). */
	private Date datepassage;

	public HorairePassage(int id, int ligne, int station, int couleurPeriode, Date datepassage) {
		this.id = id;
		this.ligne = ligne;
		this.station = station;
		this.couleurPeriode = couleurPeriode;
		this.datepassage = datepassage;
	}

	public int getIdLigne() {
		return ligne;
	}

	public Date getDatepassage() {
		return datepassage;
	}
}
