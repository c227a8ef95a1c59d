package de.fenmenia.model;

/**
 * Auditable, dessen clientId der MyBatisAuditingInterceptor beim Anlegen aus dem aktuellen
 * Principal belegt.
 */
public abstract class AuditableClient extends Auditable {

	private static final long serialVersionUID = 1L;

	private Long clientId;

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

}
