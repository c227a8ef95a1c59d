/*
 * Checks the audit values written through the example's single write statement for both Auditable
 * kinds, the model Note and the deprecated mybatis LegacyNote. Each test starts with principal 1
 * current and switches principals to show that creation values stay fixed while modification
 * values follow the current principal. One test drives the interceptor directly with a proxy
 * executor to see what an UPDATE-type statement sets. Another test shows that a write with no
 * principal throws and leaves the row count unchanged.
 */
package de.fenmenia.mybatis.database.auditing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.fenmenia.auditing.Principal;
import de.fenmenia.auditing.exception.AuditorMissingException;
import de.fenmenia.example.Color;
import de.fenmenia.example.Example;
import de.fenmenia.example.Note;
import de.fenmenia.example.NoteRepository;
import de.fenmenia.model.Auditable;
import de.fenmenia.mybatis.database.RepositoryTest;
import de.fenmenia.mybatis.database.dao.PrincipalDao;
import de.fenmenia.mybatis.database.model.AuditableClient;

import java.lang.reflect.Proxy;

import javax.sql.DataSource;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Invocation;
import org.junit.Before;
import org.junit.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * MyBatisAuditingInterceptor and MyBatisInjectPrincipal, for the model AuditableClient (the example's
 * Note) and the mybatis one (LegacyNote, written through the same statement).
 */
public class AuditingTest {

	private NoteRepository notes;
	private SqlSessionTemplate sqlSession;
	private PrincipalDao principalDao;

	/** The deprecated kind, with the properties the example's statement reads. */
	@SuppressWarnings("deprecation")
	public static class LegacyNote extends AuditableClient {
		private static final long serialVersionUID = 1L;

		/**
		 * Fixed values, because the shared write statement reads title and color from whatever
		 * parameter it gets.
		 */
		public String getTitle() {
			return "legacy";
		}

		public Color getColor() {
			return Color.RED;
		}
	}

	@Before
	public void setUp() {
		ApplicationContext context = Example.start();
		notes = context.getBean(NoteRepository.class);
		sqlSession = context.getBean(SqlSessionTemplate.class);
		principalDao = context.getBean(PrincipalDao.class);
		Principal.setCurrentPrincipal(principalDao.findById(1L));
	}

	/** The example's one write statement, for either kind. */
	private Note save(Auditable entity) {
		// Runs the statement by its id with the entity as the parameter, so both kinds take the
		// same interceptor path. The stored row is then read back as a Note, whichever kind was
		// written.
		sqlSession.insert("de.fenmenia.example.dao.NoteDao.update", entity);
		return notes.findById(entity.getId());
	}

	/**
	 * A fresh pair on each call, both with null ids, so each first save inserts a new row.
	 */
	private Auditable[] bothKinds() {
		return new Auditable[] { RepositoryTest.note("note", Color.RED), new LegacyNote() };
	}

	@Test
	public void newRowGetsCreationModificationAndClientValues() {
		for (Auditable entity : bothKinds()) {
			Note stored = save(entity);
			assertEquals("alice", stored.getCreatedBy());
			assertEquals("alice", stored.getLastModifiedBy());
			assertNotNull(stored.getCreated());
			// Equal timestamps on a new row show that the creation values were taken from the
			// modification values set in the same step.
			assertEquals(stored.getCreated(), stored.getLastModified());
			assertEquals(Long.valueOf(10), stored.getClientId());
			// The expected signature matches principal 1's name, id, client id 10 and language;
			// for principal 2 it becomes the second form checked below.
			assertEquals("alice/1/10/de", stored.getSignature());
		}
	}

	@Test
	public void laterSaveMovesOnlyModificationValues() throws InterruptedException {
		for (Auditable entity : bothKinds()) {
			Note first = save(entity);
			// The pause makes the second modification time strictly later at millisecond
			// precision, so isAfter can hold.
			Thread.sleep(5);
			Principal.setCurrentPrincipal(principalDao.findById(2L));
			// The entity now has an id, so the same statement changes the existing row instead of
			// inserting.
			Note second = save(entity);
			assertEquals("alice", second.getCreatedBy());
			// The object in memory also keeps its creator, not only the stored row.
			assertEquals("alice", entity.getCreatedBy());
			assertEquals(first.getCreated(), second.getCreated());
			assertEquals("bob", second.getLastModifiedBy());
			assertTrue(second.getLastModified().isAfter(first.getLastModified()));
			assertEquals("bob/2/20/en", second.getSignature());
			// Restores principal 1 for the next kind in the loop.
			Principal.setCurrentPrincipal(principalDao.findById(1L));
		}
	}

	@Test
	public void conditionalAuditColumnsSeeTheAuditedValues() {
		Note note = save(RepositoryTest.note("note", Color.RED));
		// The modification values are cleared on the object before the second save. The stored
		// modifier must still be principal 2's name, which shows the statement used the values set
		// during the write, not the ones the caller left.
		note.setLastModifiedBy(null);
		note.setLastModified(null);
		Principal.setCurrentPrincipal(principalDao.findById(2L));
		assertEquals("bob", save(note).getLastModifiedBy());
	}

	@Test
	public void updateStatementSetsOnlyModificationValues() throws Throwable {
		// A DBMSDao statement is used only because its command type is UPDATE, and the executor
		// never really runs it.
		MappedStatement update = sqlSession.getConfiguration().getMappedStatement("de.fenmenia.mybatis.database.dao.DBMSDao.callSetAction");
		assertEquals(SqlCommandType.UPDATE, update.getSqlCommandType());
		// A proxy executor that answers every call with 1, so intercept can go on without a
		// database.
		Executor executor = (Executor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Executor.class }, (proxy, method, args) -> 1);
		for (Auditable entity : bothKinds()) {
			// Calls the interceptor's executor-update path directly. For an UPDATE statement only
			// the modification values get set, and the creation values stay null.
			new MyBatisAuditingInterceptor().intercept(new Invocation(executor,
					Executor.class.getMethod("update", MappedStatement.class, Object.class), new Object[] { update, entity }));
			assertEquals("alice", entity.getLastModifiedBy());
			assertNotNull(entity.getLastModified());
			assertNull(entity.getCreatedBy());
			assertNull(entity.getCreated());
		}
	}

	@Test
	public void writeWithoutPrincipalIsRefusedAndWritesNothing() {
		JdbcTemplate jdbc = new JdbcTemplate(Example.start().getBean(DataSource.class));
		// With no current principal the audit step throws before anything reaches the database.
		Principal.setCurrentPrincipal(null);
		for (Auditable entity : bothKinds()) {
			// The count is taken before each attempt, so rows left by other tests do not affect
			// the comparison.
			int rows = jdbc.queryForObject("SELECT COUNT(*) FROM note", Integer.class);
			try {
				sqlSession.insert("de.fenmenia.example.dao.NoteDao.update", entity);
				fail();
			} catch (RuntimeException e) {
				// The AuditorMissingException can arrive wrapped by the session template, so the
				// innermost cause is checked.
				assertTrue(NestedExceptionUtils.getMostSpecificCause(e) instanceof AuditorMissingException);
			}
			assertEquals(rows, (int) jdbc.queryForObject("SELECT COUNT(*) FROM note", Integer.class));
		}
	}

}
