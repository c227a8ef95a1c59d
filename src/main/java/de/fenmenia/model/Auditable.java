/*
 * Plain holder for the four audit values of an entity. It computes nothing itself, so the code
 * that fills them before a write decides their contents, and all four stay null until then.
 */
package de.fenmenia.model;

import org.joda.time.DateTime;

/**
 * Entity mit Anlage- und Aenderungsdaten, die der MyBatisAuditingInterceptor beim Schreiben aus dem
 * aktuellen Principal belegt.
 */
public abstract class Auditable extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * The mybatis Auditable subclass fills created and createdBy only while they are still null,
	 * so once they are set they keep their first values on later saves.
	 */
	private DateTime created;
	private String createdBy;
	private DateTime lastModified;
	private String lastModifiedBy;

	public DateTime getCreated() {
		return created;
	}

	public void setCreated(DateTime created) {
		this.created = created;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public DateTime getLastModified() {
		return lastModified;
	}

	public void setLastModified(DateTime lastModified) {
		this.lastModified = lastModified;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

}
