/*
 * Binds the generic repository to Note, its filter and its mapper; the component scan registers it
 * as a bean.
 */
package de.fenmenia.example;

import de.fenmenia.example.dao.NoteDao;
import de.fenmenia.mybatis.database.EntityRepository;

import org.springframework.stereotype.Component;

@Component
public class NoteRepository extends EntityRepository<Note, NoteFilter, NoteDao> {

}
