/*
 * Fills audit fields on entities passed to MyBatis inserts and updates, then lets
 * MyBatisInjectPrincipal rebuild the statement before it runs. It hooks Executor.update, which
 * MyBatis uses for insert, update and delete statements alike. Entities of the persistence-layer
 * Auditable type set their own fields. Entities of the model-layer Auditable type are filled by
 * the static helpers here from the current Principal.
 */
package de.fenmenia.mybatis.database.auditing;

import de.fenmenia.auditing.Principal;
import de.fenmenia.auditing.exception.AuditorMissingException;
import de.fenmenia.model.AuditableClient;
import de.fenmenia.mybatis.database.model.Auditable;

import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.joda.time.DateTime;

@Intercepts({ @Signature(type = Executor.class, method = "update", args = { MappedStatement.class, Object.class }) })
public class MyBatisAuditingInterceptor implements Interceptor {

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		MappedStatement mappedStatement = (MappedStatement) invocation.getArgs()[0];
		Object parametersObject = invocation.getArgs()[1];

		if (parametersObject instanceof Auditable) {
			Auditable entity = (Auditable) parametersObject;
			switch (mappedStatement.getSqlCommandType()) {
			case INSERT:
				entity.beforeCreate();
				break;
			case UPDATE:
				entity.beforeUpdate();
				break;
			default:
				// only INSERTs and UPDATEs are auditable
				break;
			}
		} else if (parametersObject instanceof de.fenmenia.model.Auditable) {
			switch (mappedStatement.getSqlCommandType()) {
			case INSERT:
				beforeCreate((de.fenmenia.model.Auditable) parametersObject);
				break;
			case UPDATE:
				beforeUpdate((de.fenmenia.model.Auditable) parametersObject);
				break;
			default:
				// only INSERTs and UPDATEs are auditable
				break;
			}
		}

		// The statement is swapped after the audit fields are set, so its dynamic SQL sees them, and
		// before proceed so the rebuilt one runs. inject returns the original when nothing needs
		// injecting or on error.
		invocation.getArgs()[0] = new MyBatisInjectPrincipal().inject(mappedStatement, parametersObject);

		return invocation.proceed();
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets matching the @Intercepts signature, that is executors;
		// other objects come back unchanged.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}

	// beforeUpdate runs first so that created and createdBy can default to its values. An insert
	// with neither preset gets created equal to lastModified and createdBy equal to the
	// principal's name. The client id of an AuditableClient is always overwritten with the
	// principal's.
	private static void beforeCreate(de.fenmenia.model.Auditable entity) {
		MyBatisAuditingInterceptor.beforeUpdate(entity);
		if (entity.getCreatedBy() == null) {
			entity.setCreatedBy(entity.getLastModifiedBy());
		}
		if (entity.getCreated() == null) {
			entity.setCreated(entity.getLastModified());
		}
		if (entity instanceof AuditableClient) {
			Principal principal = Principal.getCurrentPrincipal();
			if (principal == null) {
				throw new AuditorMissingException();
			}
			((AuditableClient) entity).setClientId(principal.getClientId());
		}
	}

	private static void beforeUpdate(de.fenmenia.model.Auditable entity) {
		Principal principal = Principal.getCurrentPrincipal();
		// Without a current principal this exception aborts the statement before it reaches the
		// database.
		if (principal == null) {
			throw new AuditorMissingException();
		}
		entity.setLastModifiedBy(principal.getName());
		entity.setLastModified(new DateTime());
	}
}
