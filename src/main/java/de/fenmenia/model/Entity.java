package de.fenmenia.model;

import java.io.Serializable;

/**
 * Basis aller gespeicherten Entities. Die id ist <code>null</code>, bis die Zeile gespeichert ist;
 * der Mapper setzt die erzeugte id beim Einfuegen zurueck.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

}
