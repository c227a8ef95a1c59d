/*
 * Runs inserts, reads, updates and deletes through NoteRepository on the shared context and
 * database. Principal 1 is made current before each test so that audited writes succeed. Rows from
 * earlier tests stay in the table, so the assertions look for the test's own ids instead of exact
 * row counts.
 */
package de.fenmenia.mybatis.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fenmenia.auditing.Principal;
import de.fenmenia.example.Color;
import de.fenmenia.example.Example;
import de.fenmenia.example.Note;
import de.fenmenia.example.NoteFilter;
import de.fenmenia.example.NoteRepository;
import de.fenmenia.mybatis.database.dao.PrincipalDao;

import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * EntityRepository and ReadOnlyEntityRepository through the example's repository, and its enum
 * stored by id (EnumWithIdTypeHandler).
 */
public class RepositoryTest {

	private NoteRepository notes;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		ApplicationContext context = Example.start();
		notes = context.getBean(NoteRepository.class);
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		Principal.setCurrentPrincipal(context.getBean(PrincipalDao.class).findById(1L));
	}

	/**
	 * Public and static so the other tests build notes the same way. The id stays null, so the
	 * first update inserts the note.
	 */
	public static Note note(String title, Color color) {
		Note note = new Note();
		note.setTitle(title);
		note.setColor(color);
		return note;
	}

	@Test
	public void insertFindUpdateDelete() {
		Note note = note("first", Color.RED);
		// With a null id, update inserts, returns the row count 1 and writes the generated id
		// back. The later update of the same object then changes that row.
		assertEquals(1, notes.update(note));
		assertNotNull(note.getId());
		assertEquals("first", notes.findById(note.getId()).getTitle());
		assertTrue(notes.findAll().stream().anyMatch(found -> found.getId().equals(note.getId())));
		NoteFilter filter = new NoteFilter();
		filter.setId(note.getId());
		assertEquals(1, notes.find(filter).size());

		note.setTitle("changed");
		assertEquals(1, notes.update(note));
		assertEquals("changed", notes.findById(note.getId()).getTitle());

		// delete returns the affected row count, and findById afterwards gives null instead of
		// throwing.
		assertEquals(1, notes.delete(note.getId()));
		assertNull(notes.findById(note.getId()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullEntityIsRefused() {
		notes.update(null);
	}

	/**
	 * Two blue notes guarantee more than one match, and findOne must return the same row as the
	 * first element of find.
	 */
	@Test
	public void findOneGivesTheFirstOfSeveral() {
		notes.update(note("one", Color.BLUE));
		notes.update(note("two", Color.BLUE));
		NoteFilter filter = new NoteFilter();
		filter.setColor(Color.BLUE);
		List<Note> found = notes.find(filter);
		assertTrue(found.size() > 1);
		assertEquals(found.get(0).getId(), notes.findOne(filter).getId());
	}

	@Test
	public void enumIsStoredByItsId() {
		Note note = note("green", Color.GREEN);
		notes.update(note);
		// GREEN is stored as its id 2, which differs from its ordinal 1.
		assertEquals(Long.valueOf(2), jdbc.queryForObject("SELECT color FROM note WHERE id = ?", Long.class, note.getId()));
		assertEquals(Color.GREEN, notes.findById(note.getId()).getColor());

		// 99 matches none of the Color ids 1 to 3, so reading the row maps the color to null
		// instead of failing.
		jdbc.update("UPDATE note SET color = 99 WHERE id = ?", note.getId());
		assertNull(notes.findById(note.getId()).getColor());

		// A null color is written as SQL NULL.
		note.setColor(null);
		notes.update(note);
		assertNull(jdbc.queryForObject("SELECT color FROM note WHERE id = ?", Long.class, note.getId()));
	}

}
