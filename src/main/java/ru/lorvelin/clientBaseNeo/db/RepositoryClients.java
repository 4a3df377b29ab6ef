/*
 * Reads client rows from the "clients" table, split by the archival flag or filtered by
 * representative_id. All queries run through getListModels, with DbCursorReaderClients mapping
 * rows.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderClients;
import ru.lorvelin.clientBaseNeo.models.Client;

public class RepositoryClients extends Repository<Client> {
    public RepositoryClients(Tracker tracker) {
        super("clients", new DbCursorReaderClients(), tracker);
    }

    /**
     * Список активных клиентов:
     * SELECT * FROM clients
     * WHERE archival = 0
     *
     * @return текущее содержимое таблицы clients с фильтром archival = 0
     */
    public List<Client> getListActiveClients() {
        // archival is compared with a literal 0 written into the SQL text, so rows with any other
        // value, including 1, are left out.
        String query = "SELECT * FROM " + getNameTable() + " WHERE archival = 0";

        return getListModels(query, null);
    }

    /**
     * Список архивированных клиентов:
     * SELECT * FROM clients
     * WHERE archival = 1
     *
     * @return текущее содержимое таблицы clients с фильтром archival = 1
     */
    public List<Client> getListArchivalClients() {
        String query = "SELECT * FROM " + getNameTable() + " WHERE archival = 1";

        return getListModels(query, null);
    }

    /**
     * Returns the clients whose representative_id equals the given id. Null or "" returns an empty
     * list without a query, while a whitespace-only id is still queried.
     */
    public List<Client> getListWards(String representativeId) {
        boolean enterId = TextUtils.isEmpty(representativeId);

        if (enterId) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE representative_id = ?";
        String[] param = new String[]{representativeId};

        return getListModels(query, param);
    }

}
