package de.fenmenia.auditing.exception;

/**
 * Es soll geschrieben werden, aber es gibt keinen aktuellen Principal.
 */
public class AuditorMissingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
