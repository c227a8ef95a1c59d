package de.fenmenia.mybatis.database.model;

import de.fenmenia.auditing.Principal;
import de.fenmenia.auditing.exception.AuditorMissingException;

import org.joda.time.DateTime;

/**
 * Belegt seine Anlage- und Aenderungsdaten selbst aus dem aktuellen Principal; der
 * MyBatisAuditingInterceptor ruft {@link #beforeCreate()} bzw. {@link #beforeUpdate()} auf.
 */
public abstract class Auditable extends de.fenmenia.model.Auditable {

	private static final long serialVersionUID = 1L;

	/**
	 * Setzt die Aenderungsdaten, dann die Anlagedaten, soweit sie noch fehlen.
	 */
	public void beforeCreate() {
		beforeUpdate();
		if (getCreatedBy() == null) {
			setCreatedBy(getLastModifiedBy());
		}
		if (getCreated() == null) {
			setCreated(getLastModified());
		}
	}

	/**
	 * Setzt die Aenderungsdaten; ohne aktuellen Principal wird nicht geschrieben.
	 */
	public void beforeUpdate() {
		Principal principal = Principal.getCurrentPrincipal();
		if (principal == null) {
			throw new AuditorMissingException();
		}
		setLastModifiedBy(principal.getName());
		setLastModified(new DateTime());
	}

}
