package com.dorvotia.transport.entite;

import java.util.List;

/**
 * Une ligne dans un sens : de son arrêt de départ à son arrêt d'arrivée.
 *
 */
public class Ligne {

	private int id;
	private String nom;
	private Station depart;
	private Station arrivee;
	/** 0 bus, 1 métro, 3 bus scolaire. */
	private int typeLigne;
	/** Les arrêts dans l'ordre du parcours. */
	private List<Station> listStation;

	public Ligne(int id, String nom, Station depart, Station arrivee, int typeLigne) {
		this.id = id;
		this.nom = nom;
		this.depart = depart;
		this.arrivee = arrivee;
		this.typeLigne = typeLigne;
	}

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public Station getDepart() {
		return depart;
	}

	public Station getArrivee() {
		return arrivee;
	}

	public int getTypeLigne() {
		return typeLigne;
	}

	public List<Station> getListStation() {
		return listStation;
	}

	public void setListStation(List<Station> listStation) {
		this.listStation = listStation;
	}
}
