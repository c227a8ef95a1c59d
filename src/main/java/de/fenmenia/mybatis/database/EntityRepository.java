package de.fenmenia.mybatis.database;

import de.fenmenia.model.Entity;
import de.fenmenia.model.EntityFilter;
import de.fenmenia.mybatis.database.dao.EntityDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * An {@link EntityRepository} implements CRUD related access to the underlying database for a single {@link Entity} (or type).
 * </p>
 * 
 * <p>
 * This implementation is based on using MyBatis for database access. A {@link EntityRepository} holds a
 * {@link EntityDao} to access MyBatis queries previously configured.
 * </p>
 * 
 */
public abstract class EntityRepository<ENTITY extends Entity, FILTER extends EntityFilter, DAO extends EntityDao<ENTITY, FILTER>>
		extends ReadOnlyEntityRepository<ENTITY, FILTER, DAO> {

	private static final Logger LOGGER = LoggerFactory.getLogger(EntityRepository.class);

	/**
	 * Inserts the given entity into the database if {@link Entity#getId()} is null (done automatically by database; id will be updated on
	 * the given instance), otherwise an update is performed.
	 * 
	 * @param entity
	 *            the entity to persist
	 * @return the number of affected rows/entities
	 */
	public int update(ENTITY entity) {

		// Rejected early, since both the null-id check and the DAO call would otherwise fail on a
		// null entity.
		if (entity == null) {
			throw new IllegalArgumentException("The given entity cannot be null");
		}

		boolean insert = false;
		if (entity.getId() == null) {
			LOGGER.debug("Inserting entity of class {} ", entity.getClass());
			insert = true;
		} else {
			LOGGER.debug("Updating entity of class {} with id {}", getEntityClazz(), entity.getId());
		}

		int affectedRows = getDao().update(entity);

		if (insert) {
			// The id is read again after the call, so it only shows a value if the mapper set the
			// generated key on the entity.
			LOGGER.debug("New ID for updated entity of class {} is {}", getEntityClazz(), entity.getId());
		}

		return affectedRows;
	}

	/**
	 * Deletes an entity with given id.
	 * 
	 * @param entityId
	 *            the id
	 * @return the number of entities deleted
	 */
	public int delete(long entityId) {
		LOGGER.debug("Deleting entity of class {} with id {}", getEntityClazz(), entityId);
		return getDao().delete(entityId);
	}

}
