/*
 * Rebuilds a MyBatis statement so that SQL parameters named currentPrincipal.id, .clientId, .name
 * or .languageCode take their values from the current Principal. inject binds the SQL for the
 * given parameter. copyFromBoundSql swaps those parameter mappings for ones with explicit Long or
 * String type handlers and adds the Principal as an additional parameter. copyFromMappedStatement
 * then wraps the result in a new statement. neededInject carries the scan result from
 * copyFromBoundSql back to inject and is never reset, so each instance serves one call.
 */
package de.fenmenia.mybatis.database.auditing;

import com.google.common.base.Joiner;

import de.fenmenia.auditing.Principal;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.type.LongTypeHandler;
import org.apache.ibatis.type.StringTypeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyBatisInjectPrincipal {

	private static final Logger LOG = LoggerFactory.getLogger(MyBatisInjectPrincipal.class);

	private static String INJECTED_PROPERTY = "currentPrincipal";

	private static String INJECTED_PROPERTY_ID = INJECTED_PROPERTY + ".id";
	private static String INJECTED_PROPERTY_CLIENT_ID = INJECTED_PROPERTY + ".clientId";
	private static String INJECTED_PROPERTY_NAME = INJECTED_PROPERTY + ".name";
	private static String INJECTED_PROPERTY_LANGUAGE = INJECTED_PROPERTY + ".languageCode";
	private boolean neededInject = false;

	public MappedStatement inject(MappedStatement ms, Object parameter) {
		MappedStatement result = ms;
		try {
			// When no mapping needs injecting, the wrapped BoundSql is null but goes unused
			// because neededInject stays false.
			BoundSqlSqlSource boundSqlSqlSource = new BoundSqlSqlSource(copyFromBoundSql(ms, ms.getBoundSql(parameter), parameter));

			if (neededInject) {
				result = copyFromMappedStatement(ms, boundSqlSqlSource);
			}

		} catch (Exception e) {
			// Only the exception's message is logged, not its stack trace.
			LOG.error("problems with injection currentPrincipal in {} error: {}", ms.getId(), e.getMessage());
		}
		return result;
	}

	private BoundSql copyFromBoundSql(MappedStatement ms, BoundSql boundSql, Object parameter) {

		List<ParameterMapping> newParamMapping = new ArrayList<ParameterMapping>();
		if (boundSql.getParameterMappings() != null) {
			for (ParameterMapping pm : boundSql.getParameterMappings()) {
				// Example: mappings [name, currentPrincipal.id, other] keep name and other as they
				// are and replace currentPrincipal.id with a new Long mapping, setting
				// neededInject. A property with the prefix but none of the four names is kept
				// unchanged.
				if (!pm.getProperty().startsWith(INJECTED_PROPERTY)) {
					newParamMapping.add(pm);
				} else {
					if (pm.getProperty().equals(INJECTED_PROPERTY_ID)) {
						newParamMapping.add(new ParameterMapping.Builder(ms.getConfiguration(), INJECTED_PROPERTY_ID, Long.class).typeHandler(
								new LongTypeHandler()).build());
						neededInject = true;
					} else if (pm.getProperty().equals(INJECTED_PROPERTY_CLIENT_ID)) {
						newParamMapping.add(new ParameterMapping.Builder(ms.getConfiguration(), INJECTED_PROPERTY_CLIENT_ID, Long.class).typeHandler(
								new LongTypeHandler()).build());
						neededInject = true;
					} else if (pm.getProperty().equals(INJECTED_PROPERTY_NAME)) {
						newParamMapping.add(new ParameterMapping.Builder(ms.getConfiguration(), INJECTED_PROPERTY_NAME, String.class).typeHandler(
								new StringTypeHandler()).build());
						neededInject = true;
					} else if (pm.getProperty().equals(INJECTED_PROPERTY_LANGUAGE)) {
						newParamMapping.add(new ParameterMapping.Builder(ms.getConfiguration(), INJECTED_PROPERTY_LANGUAGE, String.class).typeHandler(
								new StringTypeHandler()).build());
						neededInject = true;
					} else {
						newParamMapping.add(pm);
					}
				}
			}
		}

		if (!neededInject) {
			return null;
		}

		BoundSql newBoundSql = new BoundSql(ms.getConfiguration(), boundSql.getSql(), newParamMapping, boundSql.getParameterObject());
		// _parameter is the name MyBatis dynamic SQL uses for the whole parameter object;
		// currentPrincipal is the root the four injected properties are read from.
		newBoundSql.setAdditionalParameter("_parameter", parameter);
		newBoundSql.setAdditionalParameter(INJECTED_PROPERTY, Principal.getCurrentPrincipal());
		// Additional parameters of the original binding, such as those created by foreach or bind,
		// are carried over so their mappings still resolve.
		for (ParameterMapping mapping : boundSql.getParameterMappings()) {
			String prop = mapping.getProperty();
			if (boundSql.hasAdditionalParameter(prop)) {
				newBoundSql.setAdditionalParameter(prop, boundSql.getAdditionalParameter(prop));
			}
		}

		return newBoundSql;
	}

	private static MappedStatement copyFromMappedStatement(MappedStatement ms, SqlSource newSqlSource) {
		MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(), newSqlSource, ms.getSqlCommandType());

		builder.resource(ms.getResource());
		builder.fetchSize(ms.getFetchSize());
		builder.statementType(ms.getStatementType());
		builder.keyGenerator(ms.getKeyGenerator());
		// The builder takes key properties as one comma-separated string, so [id, version] becomes
		// "id,version".
		if (ms.getKeyProperties() != null && ms.getKeyProperties().length != 0) {
			builder.keyProperty(Joiner.on(",").join(ms.getKeyProperties()));
		}
		builder.timeout(ms.getTimeout());
		builder.parameterMap(ms.getParameterMap());
		builder.resultMaps(ms.getResultMaps());
		builder.resultSetType(ms.getResultSetType());
		builder.cache(ms.getCache());
		builder.flushCacheRequired(ms.isFlushCacheRequired());
		builder.useCache(ms.isUseCache());

		return builder.build();
	}

	private static class BoundSqlSqlSource implements SqlSource {
		BoundSql boundSql;

		public BoundSqlSqlSource(BoundSql boundSql) {
			this.boundSql = boundSql;
		}

		/**
		 * Returns the same BoundSql whatever parameter is passed, so a statement built on it is
		 * only valid for the parameter it was built from.
		 */
		public BoundSql getBoundSql(Object parameterObject) {
			return boundSql;
		}
	}

}
