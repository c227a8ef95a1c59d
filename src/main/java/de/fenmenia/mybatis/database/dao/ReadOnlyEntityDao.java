/*
 * Generic mapper contract that returns all entities matching a filter, typed per entity and
 * filter.
 */
package de.fenmenia.mybatis.database.dao;

import de.fenmenia.model.Entity;
import de.fenmenia.model.EntityFilter;

import java.util.List;

public interface ReadOnlyEntityDao<ENTITY extends Entity,
		FILTER extends EntityFilter> {

	List<ENTITY> find(FILTER filter);

}
