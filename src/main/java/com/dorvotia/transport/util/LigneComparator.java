/*
 * Orders transport lines by name: names that are not integers come before integer names,
 * non-integer names compare ignoring case, and integer names compare by numeric value.
 */
package com.dorvotia.transport.util;

import com.dorvotia.transport.entite.Ligne;

import java.util.Comparator;

/**
 * Un comparateur de ligne de transport.
 *
 */
public class LigneComparator implements Comparator<Ligne> {

	/** Le type de ligne. */
	private int typeLigne;

	public LigneComparator(int typeLigne) {
		this.typeLigne = typeLigne;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Ligne ligne1, Ligne ligne2) {

		int i;

		// isNumber succeeds only when Integer.parseInt accepts the name, so comparing "10" with
		// "A" gives 1 and puts "A" first.
		if (NumberUtils.isNumber(ligne1.getNom()) && !NumberUtils.isNumber(ligne2.getNom())) {
			i = 1;
		} else if (!NumberUtils.isNumber(ligne1.getNom()) && NumberUtils.isNumber(ligne2.getNom())) {
			i = -1;
		} else if (!NumberUtils.isNumber(ligne1.getNom()) && !NumberUtils.isNumber(ligne2.getNom())) {
			i = ligne1.getNom().toLowerCase().compareTo(ligne2.getNom().toLowerCase());
		} else {

			// Both names passed isNumber, so parsing cannot fail here; "9" sorts before "12",
			// unlike string order.
			Integer val1 = Integer.parseInt(ligne1.getNom());
			Integer val2 = Integer.parseInt(ligne2.getNom());

			i = val1.compareTo(val2);
		}

		return i;
	}
}
