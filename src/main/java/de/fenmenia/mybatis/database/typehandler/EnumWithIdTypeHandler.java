package de.fenmenia.mybatis.database.typehandler;

import de.fenmenia.model.FindById;
import de.fenmenia.model.Identifiable;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

/**
 * Typehandler, der das Enum anhand seiner id abbildet.
 * D.h. konkret.: speichert die Id und ermittelt das Enum-Element ueber
 * FindById.findById
 * 
 * @param <T> use this Typehandler only for Enums, which implement 
 * the {@link Identifiable} interface
 * 
 */
public abstract class EnumWithIdTypeHandler<T extends Enum<T> & Identifiable> implements TypeHandler<T> {

    @Override
    public void setParameter(
    		PreparedStatement ps, 
    		int i, 
    		T parameter, 
    		JdbcType jdbcType) 
    	throws SQLException {
    
    	// Only the numeric id is stored, so enum ids must stay stable for existing rows.
    	if (parameter == null) {
    		ps.setNull(i, Types.NUMERIC);
    	} else {
    		ps.setLong(i, parameter.getId());
    	}
    }

	private T findById(long id) {    	
    	// getType supplies the enum class at runtime because generics are erased.
    	return FindById.findById(getType(), id);
    }
    
    /**
     * Subclasses return the concrete enum class used for the id lookup.
     */
    protected abstract Class<T> getType();
    
    // --- outgoing ---
    
    @Override
	public T getResult(
			ResultSet rs, 
			String columnName) 
		throws SQLException {

        // getLong yields 0 for SQL NULL, so a NULL column is looked up as id 0.
        return findById(rs.getLong(columnName));
    }

    @Override
    public T getResult(
    		ResultSet rs, 
    		int columnIndex) 
   		throws SQLException {

        return findById(rs.getLong(columnIndex));
    }

    @Override
    public T getResult(
    		CallableStatement cs, 
    		int columnIndex) 
		throws SQLException {

        return findById(cs.getLong(columnIndex));
    }
    
}
