package de.fenmenia.model;

/**
 * Filter fuer ReadOnlyEntityDao.find; eine gesetzte id schraenkt auf diese Entity ein.
 */
public class EntityFilter {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
