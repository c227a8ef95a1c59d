package de.fenmenia.model;

/**
 * Ein Enum mit stabiler numerischer id, unter der es gespeichert wird.
 */
public interface Identifiable {

	long getId();

}
