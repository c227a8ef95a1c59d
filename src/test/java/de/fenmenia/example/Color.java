package de.fenmenia.example;

import de.fenmenia.model.Identifiable;

/**
 * Farbe einer Notiz, gespeichert unter ihrer id.
 */
public enum Color implements Identifiable {

	RED(1), GREEN(2), BLUE(3);

	private final long id;

	Color(long id) {
		this.id = id;
	}

	@Override
	public long getId() {
		return id;
	}

}
