/*
 * Entity base that, on creation, copies the client id of the current principal into the entity.
 */
package de.fenmenia.mybatis.database.model;

import de.fenmenia.auditing.Principal;
import de.fenmenia.auditing.exception.AuditorMissingException;

/**
 * Setzt beim Anlegen die clientId, die aus dem aktuellen Principal entnommen wird.
 * 
 */
@Deprecated
public abstract class AuditableClient extends Auditable {

	private static final long serialVersionUID = 4421083856173605224L;

	private long clientId;

	@Override
	public void beforeCreate() {
		super.beforeCreate();
		
		Principal p = Principal.getCurrentPrincipal();
		// Without a current principal, creation is aborted with AuditorMissingException.
		// super.beforeCreate has already run by then.
		if (p == null) {
			throw new AuditorMissingException();
		}
		// A principal without a client id leaves clientId as it was: 0 by default, or a value set
		// earlier.
		if (p.getClientId() != null) {
			this.clientId = p.getClientId();
		}
	}
	
	public long getClientId() {
		return this.clientId;
	}
	
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}


}
