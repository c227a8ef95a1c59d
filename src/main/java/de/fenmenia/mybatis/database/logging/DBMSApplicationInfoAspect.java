/*
 * Wraps annotated methods so the Oracle session shows an action name while they run. It sets the
 * action before the call and clears it afterwards. The bean exists only in the INTEGRATIONTEST or
 * PRODUCTION profile.
 */
package de.fenmenia.mybatis.database.logging;

import de.fenmenia.aspects.BaseAnnotationAspect;
import de.fenmenia.mybatis.database.dao.DBMSDao;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.context.annotation.Profile;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@Profile({"INTEGRATIONTEST", "PRODUCTION"})
public class DBMSApplicationInfoAspect extends BaseAnnotationAspect<DBMSApplicationInfo> {

	private static final long serialVersionUID = 7812356410101438650L;
	
	/** Modulname (wird über Konfig-Property "dbms.module.name" belegt) */
	private String moduleName;
	
	@Resource
	private DBMSDao dbmsDao;
	
	@Resource
	private Environment env;
	
	@PostConstruct
	public void init() {
		// getRequiredProperty throws when dbms.module.name is missing, so the bean fails to
		// initialise.
		moduleName = env.getRequiredProperty("dbms.module.name");
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public Object around(final MethodInvocation invocation, final DBMSApplicationInfo logDB) throws Throwable {
		
		String action = logDB.action();
		// An empty action, which is the annotation default, falls back to the invoked method's
		// name. For example, myMethod becomes the action "myMethod".
		if (action.isEmpty()) {
			action = invocation.getMethod().getName(); 
		}
		  
		this.dbmsDao.callSetAction(action);
		
		Object obj;
		try {
			obj = invocation.proceed();
		} finally {
			// Runs in finally, so the action is reset to null even when the wrapped call throws,
			// and the session does not keep a stale action.
			this.dbmsDao.callSetAction(null);
		}
		
		return obj; 
	}

}
