package de.fenmenia.example;

import de.fenmenia.mybatis.database.dao.DBMSDao;
import de.fenmenia.mybatis.database.logging.DBMSApplicationInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Annotierte Methoden des Beispiels; sie liefern die Action, die die DB-Session waehrend des Aufrufs zeigt.
 */
@Component
public class NoteService {

	@Resource
	private NoteRepository noteRepository;

	@Resource
	private DBMSDao dbmsDao;

	@DBMSApplicationInfo(action = "SaveNote")
	public String save(Note note) {
		noteRepository.update(note);
		return dbmsDao.findModuleInfo().getAction();
	}

	@DBMSApplicationInfo
	public String delete(long id) {
		noteRepository.delete(id);
		return dbmsDao.findModuleInfo().getAction();
	}

}
