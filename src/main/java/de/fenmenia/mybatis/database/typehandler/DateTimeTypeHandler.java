/*
 * Converts Joda DateTime values to and from JDBC timestamps through epoch milliseconds, so an
 * instant survives the round trip at millisecond precision. BaseTypeHandler sends SQL NULL itself
 * when the parameter is null, so the write path only sees non-null values, and each of the three
 * read paths maps a null timestamp back to null.
 */
package de.fenmenia.mybatis.database.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.joda.time.DateTime;

/**
 * Typehandler, der einen Joda-{@link DateTime} als Timestamp speichert, z.B. die Audit-Felder.
 */
public class DateTimeTypeHandler extends BaseTypeHandler<DateTime> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, DateTime parameter, JdbcType jdbcType) throws SQLException {
		ps.setTimestamp(i, new Timestamp(parameter.getMillis()));
	}

	@Override
	public DateTime getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toDateTime(rs.getTimestamp(columnName));
	}

	@Override
	public DateTime getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toDateTime(rs.getTimestamp(columnIndex));
	}

	@Override
	public DateTime getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toDateTime(cs.getTimestamp(columnIndex));
	}

	/**
	 * Shared by every read path. A null timestamp, which is what comes back for SQL NULL, becomes
	 * null instead of a DateTime at epoch zero.
	 */
	private static DateTime toDateTime(Timestamp timestamp) {
		return timestamp == null ? null : new DateTime(timestamp.getTime());
	}

}
