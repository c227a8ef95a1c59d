/*
 * Checks that the shared context wired MyBatis correctly. DateTime and Color must resolve to their
 * own type handlers, the auditing interceptor must be registered, and each of the three mappers
 * must be known to MyBatis and also be available as a Spring bean.
 */
package de.fenmenia.mybatis.configuration;

import static org.junit.Assert.assertTrue;

import de.fenmenia.example.Color;
import de.fenmenia.example.Example;
import de.fenmenia.example.dao.NoteDao;
import de.fenmenia.example.typehandler.ColorTypeHandler;
import de.fenmenia.mybatis.database.auditing.MyBatisAuditingInterceptor;
import de.fenmenia.mybatis.database.dao.DBMSDao;
import de.fenmenia.mybatis.database.dao.PrincipalDao;
import de.fenmenia.mybatis.database.typehandler.DateTimeTypeHandler;

import org.apache.ibatis.session.Configuration;
import org.joda.time.DateTime;
import org.junit.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.ApplicationContext;

public class MyBatisConfigurationTest {

	@Test
	public void handlersInterceptorsAndMappersAreRegistered() {
		ApplicationContext context = Example.start();
		Configuration configuration = context.getBean(SqlSessionTemplate.class).getConfiguration();
		assertTrue(configuration.getTypeHandlerRegistry().getTypeHandler(DateTime.class) instanceof DateTimeTypeHandler);
		assertTrue(configuration.getTypeHandlerRegistry().getTypeHandler(Color.class) instanceof ColorTypeHandler);
		// Only position 0 is checked, so the auditing interceptor must be the first interceptor in
		// the configuration.
		assertTrue(configuration.getInterceptors().get(0) instanceof MyBatisAuditingInterceptor);
		for (Class<?> mapper : new Class<?>[] { PrincipalDao.class, DBMSDao.class, NoteDao.class }) {
			assertTrue(configuration.hasMapper(mapper));
			// getBean throws when no bean of that type exists, which fails the test without a
			// separate assertion.
			context.getBean(mapper);
		}
	}

}
