/*
 * Captures System.err around one mapper call and checks that a log line names the aspect, a
 * number, the mapper method and its arguments.
 */
package de.fenmenia.mybatis.logging;

import static org.junit.Assert.assertTrue;

import de.fenmenia.example.Example;
import de.fenmenia.mybatis.database.dao.PrincipalDao;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DatabaseRuntimeLogAspectTest {

	@Test
	public void daoCallIsLogged() {
		PrincipalDao principalDao = Example.start().getBean(PrincipalDao.class);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The original stream is restored in finally, so a failing call does not leave later
		// output captured.
		System.setErr(new PrintStream(log, true));
		try {
			principalDao.findById(1L);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString(), log.toString().matches(
				"(?s).*DatabaseRuntimeLogAspect - \\d+,de\\.fenmenia\\.mybatis\\.database\\.dao\\.PrincipalDao\\.findById,\\[1\\]\\R"));
	}

}
