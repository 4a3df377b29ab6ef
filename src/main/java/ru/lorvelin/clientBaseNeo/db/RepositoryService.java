/*
 * Looks up rows in the "services" table by session_id or by service_template_id. Each method
 * returns an empty list for a null or blank id without running a query.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderService;
import ru.lorvelin.clientBaseNeo.models.Service;

public class RepositoryService extends Repository<Service> {

    public RepositoryService(Tracker tracker) {
        super("services", new DbCursorReaderService(), tracker);
    }

    /**
     * Услуги, в которых указан id сессии
     * SELECT * FROM services
     * WHERE session_id = ?
     *
     * @param sessionId искомый id сессии
     * @return услуги по id сессии
     */
    public List<Service> getListServiceByIdSession(String sessionId) {
        boolean empty = sessionId == null || sessionId.trim().isEmpty();
        if (empty) {
            return Collections.emptyList();
        }

        // There is no ORDER BY, so services come back in database order; the id is bound
        // untrimmed.
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE session_id = ?";

        List<Service> list = getListModels(query, new String[]{ sessionId });

        return list;
    }

    /**
     * Услуга по id шаблона
     * SELECT * FROM services
     * WHERE service_template_id = ?
     *
     * @param id искомый id шаблона
     * @return список услуг соответствующих шаблону
     */
    public List<Service> getListServicesByIdServiceTemplate(String id) {
        boolean empty = id == null || id.trim().isEmpty();

        if (empty) {
            return Collections.emptyList();
        }

        // Follows the same pattern as the session lookup: the id is bound as a ? parameter and may
        // match several services.
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE service_template_id = ?";

        List<Service> list = getListModels(query, new String[]{ id });

        return list;
    }
}
