/*
 * Immutable pair that is passed to DBMSDao.callSetModule and returned by findModuleInfo. Either
 * part may be null, as callers pass a null action.
 */
package de.fenmenia.mybatis.database.dao.data;

/**
 * Module und Action der DB-Session (DBMS_APPLICATION_INFO).
 */
public class ModuleInfoDVO {

	private final String module;
	private final String action;

	public ModuleInfoDVO(String module, String action) {
		this.module = module;
		this.action = action;
	}

	public String getModule() {
		return module;
	}

	public String getAction() {
		return action;
	}

}
