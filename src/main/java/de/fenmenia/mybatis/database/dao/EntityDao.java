/*
 * Adds update and delete by id to the filtered read contract.
 */
package de.fenmenia.mybatis.database.dao;

import de.fenmenia.model.Entity;
import de.fenmenia.model.EntityFilter;

public interface EntityDao<ENTITY extends Entity,
		FILTER extends EntityFilter>
extends ReadOnlyEntityDao<ENTITY, FILTER> {

	/**
	 * Returns the number of affected rows, as MyBatis does for update statements.
	 */
	int update(ENTITY entity);
	
	int delete(long id);

}
