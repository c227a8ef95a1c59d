-- Stand-in for Oracle, not Oracle's code: adds DBMS_APPLICATION_INFO.SET_MODULE and SET_ACTION and
-- SYS_CONTEXT('USERENV', 'MODULE' | 'ACTION') to an H2 database, for the example and the tests.
-- Module and action are kept per database session, in the session variables @MODULE and @ACTION.
CREATE SCHEMA IF NOT EXISTS DBMS_APPLICATION_INFO;

CREATE ALIAS DBMS_APPLICATION_INFO.SET_MODULE AS $$
void setModule(Connection connection, String module, String action) throws SQLException {
	PreparedStatement statement = connection.prepareStatement("SET @MODULE = ?");
	statement.setString(1, module);
	statement.execute();
	statement = connection.prepareStatement("SET @ACTION = ?");
	statement.setString(1, action);
	statement.execute();
}
$$;

CREATE ALIAS DBMS_APPLICATION_INFO.SET_ACTION AS $$
void setAction(Connection connection, String action) throws SQLException {
	PreparedStatement statement = connection.prepareStatement("SET @ACTION = ?");
	statement.setString(1, action);
	statement.execute();
}
$$;

CREATE ALIAS SYS_CONTEXT AS $$
String sysContext(Connection connection, String namespace, String parameter) throws SQLException {
	PreparedStatement statement = connection.prepareStatement(
			"SELECT CASE ? WHEN 'MODULE' THEN @MODULE WHEN 'ACTION' THEN @ACTION END");
	statement.setString(1, parameter);
	ResultSet result = statement.executeQuery();
	result.next();
	return result.getString(1);
}
$$;
