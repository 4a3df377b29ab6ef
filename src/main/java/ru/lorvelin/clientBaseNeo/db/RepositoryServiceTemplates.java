/*
 * Gives the generic Repository the serviceTemplates table and its cursor reader, so
 * ServiceTemplate rows can be loaded.
 */
package ru.lorvelin.clientBaseNeo.db;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderServiceTemplates;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class RepositoryServiceTemplates extends Repository<ServiceTemplate> {

    public RepositoryServiceTemplates(Tracker tracker) {
        super("serviceTemplates", new DbCursorReaderServiceTemplates(), tracker);
    }

}
