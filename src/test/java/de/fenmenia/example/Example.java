/*
 * Builds one shared Spring context that main and every test use, then runs the library from end to
 * end in main. start registers this class, so its component scan and auto-proxying pick up the
 * library's beans, and later callers get the same instance and the same single database
 * connection. main reads principals and sets the session module. It then saves, finds, updates and
 * deletes notes under changing current principals. Finally it shows that a write with no current
 * principal is refused.
 */
package de.fenmenia.example;

import de.fenmenia.auditing.Principal;
import de.fenmenia.mybatis.database.dao.DBMSDao;
import de.fenmenia.mybatis.database.dao.PrincipalDao;
import de.fenmenia.mybatis.database.dao.data.ModuleInfoDVO;
import de.fenmenia.mybatis.database.logging.DBMSApplicationInfoAspect;

import java.util.Collections;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Spielt die Anwendung, die die Bibliothek laedt: Component-Scan von de.fenmenia, Auto-Proxying,
 * Profil PRODUCTION, dbms.module.name und eine DataSource auf H2 im Oracle-Modus mit dem Stand-in
 * aus stubs/.
 */
@Configuration
@ComponentScan("de.fenmenia")
@EnableAspectJAutoProxy
public class Example {

	/**
	 * Created lazily by start and shared by all tests in the same JVM, so rows written by one test
	 * stay visible to the others in the one in-memory database.
	 */
	private static AnnotationConfigApplicationContext context;

	/**
	 * Eine einzige Verbindung, damit die Action der DB-Session von Aufruf zu Aufruf erhalten bleibt.
	 */
	@Bean
	public DataSource dataSource() {
		// INIT runs the three classpath scripts in order when the connection opens, and the
		// escaped semicolons separate the commands inside the URL. The true flag suppresses close,
		// so callers that close the connection leave it open.
		return new SingleConnectionDataSource("jdbc:h2:mem:example;MODE=Oracle;INIT="
				+ "RUNSCRIPT FROM 'classpath:dbms_application_info.sql'\\;"
				+ "RUNSCRIPT FROM 'classpath:mybatis/principal.sql'\\;"
				+ "RUNSCRIPT FROM 'classpath:example.sql'", true);
	}

	/**
	 * The synchronized method and the null check together make concurrent first callers build only
	 * one context.
	 */
	public static synchronized AnnotationConfigApplicationContext start() {
		if (context == null) {
			context = new AnnotationConfigApplicationContext();
			// The profile and the property are set before refresh because beans are created during
			// refresh. addFirst makes this property win over any other source with the same key.
			context.getEnvironment().setActiveProfiles("PRODUCTION");
			context.getEnvironment().getPropertySources().addFirst(
					new MapPropertySource("example", Collections.<String, Object> singletonMap("dbms.module.name", "Example")));
			context.register(Example.class);
			context.refresh();
		}
		return context;
	}

	public static void main(String[] args) {
		start();
		NoteRepository notes = context.getBean(NoteRepository.class);
		NoteService service = context.getBean(NoteService.class);
		DBMSDao dbmsDao = context.getBean(DBMSDao.class);
		PrincipalDao principalDao = context.getBean(PrincipalDao.class);
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));

		// Principal 1 becomes the current principal of this thread, and the audited writes below
		// read it from there.
		Principal alice = principalDao.findById(1L);
		Principal.setCurrentPrincipal(alice);
		System.out.println("principal 1: " + alice.getName() + ", client " + alice.getClientId() + ", language " + alice.getLanguageCode());
		// An unknown id gives null rather than an exception.
		System.out.println("principal 99: " + principalDao.findById(99L));

		// Gives the session the module name the aspect was configured with. findModuleInfo reads
		// it back because every call uses the same connection.
		dbmsDao.callSetModule(new ModuleInfoDVO(context.getBean(DBMSApplicationInfoAspect.class).getModuleName(), null));
		System.out.println("session module: " + dbmsDao.findModuleInfo().getModule());

		Note shopping = new Note();
		shopping.setTitle("Shopping");
		shopping.setColor(Color.RED);
		Note call = new Note();
		call.setTitle("Call Bob");
		call.setColor(Color.GREEN);
		// save returns the action the session showed inside the annotated call, and the next line
		// reads the action again after the call has ended.
		System.out.println("action during save: " + service.save(shopping));
		System.out.println("action after save: " + dbmsDao.findModuleInfo().getAction());
		service.save(call);
		// Both ids were null before saving. update inserted the rows and the generated ids were
		// written back into the objects.
		System.out.println("inserted ids: " + shopping.getId() + ", " + call.getId());

		System.out.println("findAll:");
		for (Note note : notes.findAll()) {
			System.out.println("  " + note);
		}
		System.out.println("findById(" + shopping.getId() + "): " + notes.findById(shopping.getId()));
		NoteFilter green = new NoteFilter();
		green.setColor(Color.GREEN);
		System.out.println("find color GREEN: " + notes.find(green));
		System.out.println("stored color id of " + call.getTitle() + ": "
				+ jdbc.queryForObject("SELECT color FROM note WHERE id = ?", Long.class, call.getId()));

		// Switching the principal before the update changes only the modification values of the
		// stored row.
		Principal.setCurrentPrincipal(principalDao.findById(2L));
		shopping.setTitle("Shopping list");
		notes.update(shopping);
		System.out.println("after update by bob: " + notes.findById(shopping.getId()));

		System.out.println("action during delete: " + service.delete(call.getId()));
		System.out.println("action after delete: " + dbmsDao.findModuleInfo().getAction());
		System.out.println("rows after delete: " + notes.findAll().size());
		// save(null) throws IllegalArgumentException, and the printed action shows its state after
		// the failed call.
		try {
			service.save(null);
		} catch (IllegalArgumentException e) {
			System.out.println("save(null) refused: " + e.getMessage() + "; action after: " + dbmsDao.findModuleInfo().getAction());
		}

		// With no current principal the write fails, refused keeps a null id and the row count
		// does not change. The cause is unwrapped because the exception can reach here wrapped.
		Principal.setCurrentPrincipal(null);
		Note refused = new Note();
		refused.setTitle("Refused");
		refused.setColor(Color.BLUE);
		try {
			notes.update(refused);
		} catch (RuntimeException e) {
			System.out.println("write without principal refused: " + NestedExceptionUtils.getMostSpecificCause(e).getClass().getSimpleName()
					+ "; id " + refused.getId() + ", rows: " + notes.findAll().size());
		}
		context.close();
	}

}
