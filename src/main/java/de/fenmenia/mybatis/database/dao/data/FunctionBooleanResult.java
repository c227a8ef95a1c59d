package de.fenmenia.mybatis.database.dao.data;

/**
 * More convenient alternative to use native Oracle boolean in Db-Function results because oracle does not accept 
 * boolean as function result type and mybatis does not get them via jdbc
 *
 */
public class FunctionBooleanResult {

	private Long resultLong;
	
	/**
	 * Oracle Function has to return a 0 or 1 to indicate false or true
	 * @param resultLong
	 */
	public void setResultLong(Long resultLong) {
		this.resultLong = resultLong;
	}
	
	public Long getResultLong() {
		return resultLong;
	}

	/**
	 * @return interpreted result
	 */
	public boolean result() {
		// A null result, such as a function returning NULL, counts as false.
		if (resultLong == null) return false;
		// Any nonzero value counts as true, not only 1; 2 gives true, 0 false.
		return resultLong != 0;
	}
	
	@Override
	public String toString() {
		return "FunctionBooleanResult [resultLong=" + resultLong + ", result()=" + result() + "]";
	}
	
}
