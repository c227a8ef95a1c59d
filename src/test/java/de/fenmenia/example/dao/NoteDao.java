/*
 * Mapper interface for notes; every method comes from EntityDao.
 */
package de.fenmenia.example.dao;

import de.fenmenia.example.Note;
import de.fenmenia.example.NoteFilter;
import de.fenmenia.mybatis.database.dao.EntityDao;

public interface NoteDao extends EntityDao<Note, NoteFilter> {

}
