-- Table read by PrincipalDao.findById
CREATE TABLE principal (
	id NUMBER(19) PRIMARY KEY,
	client_id NUMBER(19),
	name VARCHAR2(100) NOT NULL,
	language_code VARCHAR2(10)
);
