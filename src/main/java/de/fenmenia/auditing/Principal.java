package de.fenmenia.auditing;

import java.io.Serializable;

/**
 * Der angemeldete Benutzer. Die Anwendung setzt ihn je Thread ueber
 * {@link #setCurrentPrincipal(Principal)}; Auditing und <code>#{currentPrincipal.*}</code> lesen ihn.
 */
public class Principal implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<Principal> CURRENT_PRINCIPAL = new ThreadLocal<Principal>();

	private Long id;
	private Long clientId;
	private String name;
	private String languageCode;

	public static Principal getCurrentPrincipal() {
		return CURRENT_PRINCIPAL.get();
	}

	public static void setCurrentPrincipal(Principal principal) {
		CURRENT_PRINCIPAL.set(principal);
	}

	public Long getId() {
		return id;
	}

	public Long getClientId() {
		return clientId;
	}

	public String getName() {
		return name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

}
