package de.fenmenia.mybatis.database.dao;

import de.fenmenia.auditing.Principal;

import org.apache.ibatis.annotations.Select;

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
	@Select("SELECT id, client_id AS clientId, name, language_code AS languageCode"
			+ " FROM principal WHERE id = #{principalId}")
	Principal findById(Long principalId);

}
