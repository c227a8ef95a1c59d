/*
 * Sample entity for the example mapper. The caller sets title and color, while id, client id,
 * audit values and signature are filled when the note is saved or read back. signature has only a
 * getter because its value comes from the row.
 */
package de.fenmenia.example;

import de.fenmenia.model.AuditableClient;

/**
 * Die Entity des Beispiels; signature schreibt der Mapper aus dem aktuellen Principal.
 */
public class Note extends AuditableClient {

	private static final long serialVersionUID = 1L;

	private String title;
	private Color color;
	private String signature;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Lists every value so the demo output shows what saving and auditing filled in.
	 */
	@Override
	public String toString() {
		return "Note [id=" + getId() + ", title=" + title + ", color=" + color + ", signature=" + signature + ", clientId=" + getClientId()
				+ ", created=" + getCreated() + " by " + getCreatedBy() + ", lastModified=" + getLastModified() + " by " + getLastModifiedBy() + "]";
	}

}
