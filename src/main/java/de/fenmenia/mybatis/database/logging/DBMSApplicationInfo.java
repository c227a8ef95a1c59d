package de.fenmenia.mybatis.database.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Erlaubt Logging auf DB-Seite, indem es die Oracle-Methode DBMS_APPLICATION_INFO verwendet.
 * Wird daher nur im Profile INTEGRATIONTEST oder PRODUCTION wirksam.
 * 
 * Beispiel:
 * <pre>
 * &#064;DBMSApplicationInfo
 * public void myMethod() {
 * 	  ...
 * }
 *  
 * &#064;DBMSApplicationInfo(action="MyAction")
 * public void myMethod2() {
 * 	  ...
 * }
 * </pre> 
 * Erzeugt auf Datenbank-Seite z.B. beim Aufruf von myMethod2 folgenden SQL-Verlauf:
 * <pre>
 * {call  DBMS_APPLICATION_INFO.SET_ACTION ('MyAction')} 
 * ... 
 * {call  DBMS_APPLICATION_INFO.SET_ACTION (null)}
 * </pre> 
 * 
 * Wirkung: Die Dbms-Session-View zeigt waehrend des Aufrufs die Action an:
 * <pre>
 *  SELECT  osuser, module, action, count(*) FROM V$SESSION
 *  	WHERE 	USERNAME <> 'SYS'
 *  			AND module IS NOT null
 *  			AND action IS NOT null
 *  GROUP BY osuser, module, action
 * </pre>
 *  
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DBMSApplicationInfo {

	/**
	 * String, der in der Spalte "action" sichtbar wird.
	 * Default: der Methoden-Name wird verwendet.
	 * @return der DBMS-Action-Name
	 */
	String action() default "";

}
