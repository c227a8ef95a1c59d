/*
 * Adds a color to the id filter. find matches notes against it, as the tests use it.
 */
package de.fenmenia.example;

import de.fenmenia.model.EntityFilter;

public class NoteFilter extends EntityFilter {

	private Color color;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
