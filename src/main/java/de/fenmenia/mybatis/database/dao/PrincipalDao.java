package de.fenmenia.mybatis.database.dao;

import de.fenmenia.auditing.Principal;

/**
 * Offers only a lookup by id and no writes.
 */
public interface PrincipalDao {

	/**
	 * Liefert einen Benutzer-Principal mit Id principalId. Kann bei nicht
	 * vorhandenem Benutzer <code>null</code> liefern.
	 * 
	 * @param principalId
	 */
	Principal findById(Long principalId);

}
