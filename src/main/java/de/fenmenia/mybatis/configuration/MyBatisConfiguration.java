/*
 * Wires MyBatis into the Spring context for the INTEGRATIONTEST and PRODUCTION profiles.
 * sqlSessionFactory builds the session factory from the injected DataSource and a classpath XML
 * config. It then adds the TypeHandler and Interceptor classes found by classpath scanning, each
 * created through its no-argument constructor. sqlSession wraps that factory in a
 * SqlSessionTemplate, and mapperScannerConfigurer registers mapper interfaces as injectable beans.
 */
package de.fenmenia.mybatis.configuration;

import de.fenmenia.configuration.RootConfiguration;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.type.TypeHandler;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.type.filter.AssignableTypeFilter;

@Profile({"INTEGRATIONTEST", "PRODUCTION"})
@RootConfiguration
public class MyBatisConfiguration {

	private static final Logger LOG = LoggerFactory.getLogger(MyBatisConfiguration.class);

	@Bean
	@Resource
	public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {

		SqlSessionFactoryBean bean = new SqlSessionFactoryBean();
		LOG.info("initializing SqlSessionFactoryBean with " + dataSource);

		bean.setDataSource(dataSource);
		bean.setConfigLocation(new ClassPathResource(
				"/mybatis/sqlmap-config.xml"));

		Set<TypeHandler<?>> typeHandlers = new HashSet<TypeHandler<?>>();
		// Passing false drops Spring's default annotation filters, so only the assignability
		// filter added below decides which classes qualify; interfaces are not returned as
		// candidates.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(
				false);
		scanner.addIncludeFilter(new AssignableTypeFilter(TypeHandler.class));
		for (BeanDefinition beanDefinition : scanner.findCandidateComponents("de.fenmenia.**.typehandler")) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends TypeHandler<?>> typeHandler = (Class<? extends TypeHandler<?>>) Class.forName(beanDefinition
						.getBeanClassName());
				// newInstance needs an accessible no-argument constructor; a class without one, or
				// one that fails to load, is logged below and left out, so startup continues with
				// fewer handlers.
				typeHandlers.add(typeHandler.newInstance());
				LOG.info("registering TypeHandler {}", beanDefinition.getBeanClassName());
			} catch (Exception e) {
				LOG.error("Could not instantiate TypeHandler", e);
			}
		}
		bean.setTypeHandlers(typeHandlers.toArray(new TypeHandler<?>[0]));

		Set<Interceptor> interceptors = new HashSet<Interceptor>();
		scanner = new ClassPathScanningCandidateComponentProvider(
				false);
		scanner.addIncludeFilter(new AssignableTypeFilter(Interceptor.class));
		// The whole de.fenmenia.mybatis tree is scanned, which is how MyBatisAuditingInterceptor
		// gets registered.
		for (BeanDefinition beanDefinition : scanner.findCandidateComponents("de.fenmenia.mybatis.**")) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Interceptor> interceptor = (Class<? extends Interceptor>) Class.forName(beanDefinition
						.getBeanClassName());
				// Same rules as for type handlers: each interceptor gets its own fresh instance,
				// and a failure only drops that plugin.
				interceptors.add(interceptor.newInstance());
				LOG.info("registering Plugin {}", beanDefinition.getBeanClassName());
			} catch (Exception e) {
				LOG.error("Could not instantiate Plugin", e);
			}
		}
		// MyBatis wraps plugins in the order given, and a HashSet defines no order, so the nesting
		// of several interceptors is not fixed.
		bean.setPlugins(interceptors.toArray(new Interceptor[0]));

		
		// getObject builds the factory from the settings above, because this SqlSessionFactoryBean
		// is created by hand and not initialised by the container.
		return bean.getObject();
		
	}

	@Bean
	@Resource(name = "sqlSessionFactory")
	public SqlSessionTemplate sqlSession(SqlSessionFactory sqlSessionFactory) {
		// The template is the thread-safe SqlSession handed to callers and takes part in
		// Spring-managed transactions.
		return new SqlSessionTemplate(sqlSessionFactory);
	}

	
	@Bean
	public MapperScannerConfigurer mapperScannerConfigurer() {
		MapperScannerConfigurer configurer = new MapperScannerConfigurer();
		// Mapper interfaces are picked up from any package ending in "dao" under de.fenmenia.
		configurer.setBasePackage("de.fenmenia.**.dao");
		// Placeholders in this configurer's properties are resolved before the mapper scan runs.
		configurer.setProcessPropertyPlaceHolders(true);
		return configurer;
	}

}
