/*
 * Checks through NoteService that the aspect shows an action in the session for the length of an
 * annotated call and clears it afterwards, also when the call throws. setUp first gives the
 * session a module and makes principal 1 current, so the save inside the call can be audited.
 */
package de.fenmenia.mybatis.database.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.fenmenia.auditing.Principal;
import de.fenmenia.example.Color;
import de.fenmenia.example.Example;
import de.fenmenia.example.NoteService;
import de.fenmenia.mybatis.database.RepositoryTest;
import de.fenmenia.mybatis.database.dao.DBMSDao;
import de.fenmenia.mybatis.database.dao.PrincipalDao;
import de.fenmenia.mybatis.database.dao.data.ModuleInfoDVO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * DBMSApplicationInfoAspect through the example's annotated service, and DBMSDao on the stand-in.
 */
public class DBMSApplicationInfoTest {

	private NoteService service;
	private DBMSDao dbmsDao;

	@Before
	public void setUp() {
		ApplicationContext context = Example.start();
		service = context.getBean(NoteService.class);
		dbmsDao = context.getBean(DBMSDao.class);
		// a session without module and action reads back as no row at all
		dbmsDao.callSetModule(new ModuleInfoDVO("Test", null));
		Principal.setCurrentPrincipal(context.getBean(PrincipalDao.class).findById(1L));
	}

	@Test
	public void actionIsShownDuringTheCallAndClearedAfterwards() {
		// The action comes from the annotation's value. delete gives none, and the session shows
		// the method name instead.
		assertEquals("SaveNote", service.save(RepositoryTest.note("dbms", Color.RED)));
		assertNull(dbmsDao.findModuleInfo().getAction());
		// Id -1 is used for the delete, so only the action shown during the call is under test.
		assertEquals("delete", service.delete(-1));
		assertNull(dbmsDao.findModuleInfo().getAction());
	}

	@Test
	public void actionIsClearedWhenTheCallThrows() {
		try {
			service.save(null);
		} catch (IllegalArgumentException expected) {
		}
		assertNull(dbmsDao.findModuleInfo().getAction());
	}

	@Test
	public void setModuleIsReadBack() {
		// Writes both parts directly and reads them back on the same single connection.
		dbmsDao.callSetModule(new ModuleInfoDVO("Module", "Action"));
		ModuleInfoDVO info = dbmsDao.findModuleInfo();
		assertEquals("Module", info.getModule());
		assertEquals("Action", info.getAction());
	}

}
