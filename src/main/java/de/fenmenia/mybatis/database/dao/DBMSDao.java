/*
 * MyBatis mapper for the Oracle session's module and action labels. Two callable statements set
 * them through DBMS_APPLICATION_INFO, and a query reads both back from SYS_CONTEXT into a
 * ModuleInfoDVO.
 */
package de.fenmenia.mybatis.database.dao;

import de.fenmenia.mybatis.database.dao.data.ModuleInfoDVO;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.mapping.StatementType;

public interface DBMSDao {

	/**
	 * The module and action properties of the passed object fill the two procedure parameters. The
	 * CALLABLE option makes MyBatis run the call escape as a stored procedure call.
	 */
	@Update("{ call DBMS_APPLICATION_INFO.SET_MODULE(#{module},#{action}) }")
	@Options(statementType = StatementType.CALLABLE)
    void callSetModule(ModuleInfoDVO moduleInfo);
	
    /** setzt die Action für DBMS
     * 
     * @param action
     */      
	@Update("{ call DBMS_APPLICATION_INFO.SET_ACTION (#{action}) }")
	@Options(statementType = StatementType.CALLABLE)
    void callSetAction(String action);
    
	/**
	 * The constructor args map module and then action, in that order, so ModuleInfoDVO needs a
	 * matching two-String constructor.
	 */
	@Select("SELECT "
			+ " SYS_CONTEXT('USERENV', 'MODULE') as module,"
			+ " SYS_CONTEXT('USERENV', 'ACTION') as action"
			+ " FROM DUAL")	
	@ConstructorArgs({
        @Arg(column = "module", javaType = String.class),        
        @Arg(column = "action", javaType = String.class),
	})
    ModuleInfoDVO findModuleInfo();
    
}
