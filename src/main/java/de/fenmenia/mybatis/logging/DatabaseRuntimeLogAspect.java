/*
 * Logs the elapsed time of every public method on types named something-Dao in a dao package under
 * de.fenmenia. Each info line holds milliseconds, declaring type, method name and arguments.
 */
package de.fenmenia.mybatis.logging;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * dokumentiert Datenbankzugriffe im Logfile
 * 
 */
@Aspect
@Component
public class DatabaseRuntimeLogAspect {
	private final static Logger LOGGER = LoggerFactory.getLogger(DatabaseRuntimeLogAspect.class);


	/**
	 * Matches public methods of any type named *Dao in a dao package under de.fenmenia.
	 */
	@Around("execution(public * de.fenmenia..dao.*Dao.*(..))")
	public Object around(final ProceedingJoinPoint pjp) throws Throwable {
		
		long start = System.currentTimeMillis();
		try {
			// The finally block logs failed calls too. The exception still propagates unchanged.
			return pjp.proceed();
		}
		finally {
			MethodSignature signature = (MethodSignature) pjp.getSignature();
			// Elapsed milliseconds come first, so a call that takes 12 ms starts its line with
			// "12,".
			LOGGER.info("{},{}.{},{}",
					System.currentTimeMillis() - start, 
					signature.getDeclaringTypeName(), 
					signature.getName(),					
					pjp.getArgs()
					);
		}
	}
}
