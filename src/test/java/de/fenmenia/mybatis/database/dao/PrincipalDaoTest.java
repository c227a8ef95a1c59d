/*
 * Reads principal 2 from the table the shared context set up and checks each of its fields, and
 * checks that an unknown id gives null. It also checks how FunctionBooleanResult turns a numeric
 * function result into a boolean.
 */
package de.fenmenia.mybatis.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fenmenia.auditing.Principal;
import de.fenmenia.example.Example;
import de.fenmenia.mybatis.database.dao.data.FunctionBooleanResult;

import org.junit.Test;

public class PrincipalDaoTest {

	@Test
	public void findById() {
		PrincipalDao principalDao = Example.start().getBean(PrincipalDao.class);
		Principal principal = principalDao.findById(2L);
		assertEquals(Long.valueOf(2), principal.getId());
		assertEquals(Long.valueOf(20), principal.getClientId());
		assertEquals("bob", principal.getName());
		assertEquals("en", principal.getLanguageCode());
		assertNull(principalDao.findById(99L));
	}

	@Test
	public void functionBooleanResult() {
		// An unset result counts as false, 0 as false and 2 as true.
		FunctionBooleanResult result = new FunctionBooleanResult();
		assertFalse(result.result());
		result.setResultLong(0L);
		assertFalse(result.result());
		result.setResultLong(2L);
		assertTrue(result.result());
	}

}
