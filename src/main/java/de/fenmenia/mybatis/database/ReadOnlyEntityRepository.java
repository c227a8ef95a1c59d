package de.fenmenia.mybatis.database;

import de.fenmenia.model.Entity;
import de.fenmenia.model.EntityFilter;
import de.fenmenia.mybatis.database.dao.ReadOnlyEntityDao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * <p>
 * An {@link ReadOnlyEntityRepository} implements read related access to the underlying database for a single {@link Entity} (or
 * type).
 * </p>
 * 
 */
public abstract class ReadOnlyEntityRepository<ENTITY extends Entity, FILTER extends EntityFilter, DAO extends ReadOnlyEntityDao<ENTITY, FILTER>> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReadOnlyEntityRepository.class);

	@Autowired
	private ApplicationContext applicationContext;

	private final Class<ENTITY> entityClazz;
	private final Class<DAO> daoClazz;
	private final Class<FILTER> filterClazz;

	private DAO dao;

	@SuppressWarnings("unchecked")
	public ReadOnlyEntityRepository() {
		// Type arguments are read from the concrete subclass's direct superclass, in the order
		// ENTITY, FILTER, DAO. A raw or still-generic subclass fails here with a
		// ClassCastException.
		Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
		entityClazz = (Class<ENTITY>) types[0];
		filterClazz = (Class<FILTER>) types[1];
		daoClazz = (Class<DAO>) types[2];
	}

	@PostConstruct
	private void postConstruct() {
		// The DAO is resolved by type after injection, so exactly one bean of daoClazz must exist.
		// Until this runs, dao is null and every query fails.
		dao = applicationContext.getBean(daoClazz);
	}

	/**
	 * Creates a new {@link EntityFilter} instance.
	 * 
	 * @return the new filter
	 */
	protected FILTER createFilter() {
		try {
			// The filter class needs an accessible no-arg constructor. A failure is rethrown
			// unchecked.
			return filterClazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Could not instantiate filter class " + filterClazz, e);
		}
	}

	/**
	 * Loads the entity with the given id.
	 * 
	 * @param id
	 *            the id
	 * @return the result
	 */
	public ENTITY findById(long id) {
		FILTER filter = createFilter();
		filter.setId(id);
		return findOne(filter);
	}

	public List<ENTITY> findAll() {
		// A null filter is handed to the DAO, so its query must treat null as "no restriction".
		return find(null);
	}

	/**
	 * Loads a single entity with the given filter.
	 * 
	 * @param filter
	 *            the filter
	 * @return the result
	 */
	protected ENTITY findOne(FILTER filter) {
		List<ENTITY> entities = find(filter);
		// More than one match only logs a warning and returns the first one. No match returns
		// null.
		if (entities.size() > 1) {
			LOGGER.warn("unexpectedly found more than one result when searching for: " + filter);
		}
		ENTITY entity = null;
		if (!entities.isEmpty()) {
			entity = entities.iterator().next();
		}
		return entity;
	}

	/**
	 * Loads a list of entities with the given filter.
	 * 
	 * @param filter
	 *            the filter
	 * @return the result
	 */
	public List<ENTITY> find(FILTER filter) {
		return dao.find(filter);
	}

	public DAO getDao() {
		return dao;
	}

	protected Class<ENTITY> getEntityClazz() {
		return entityClazz;
	}

	protected Class<DAO> getDaoClazz() {
		return daoClazz;
	}

	protected Class<FILTER> getFilterClazz() {
		return filterClazz;
	}

}
