/*
 * Reads the "list_wait" table, always ordered by position when all rows are requested, and finds a
 * single entry by client_id.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderQueue;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class RepositoryQueue extends Repository<Queue> {

    public RepositoryQueue(Tracker tracker) {
        super("list_wait", new DbCursorReaderQueue(), tracker);
    }

    @Override
    public List<Queue> getAllModels() {
        // Because getAllModels is overridden here, every caller of it on this repository gets rows
        // sorted by the position column ascending. The non-blank string passes the check in
        // getAllModelsByOrder.
        return getAllModelsByOrder("position");
    }

    /**
     * возвращает запись из списка ожидания по id клиента
     * @param idC id клиента
     * @return запись или null, если id пустой или запись не найдена
     */
    public Queue getQueueByIdClient(String idC) {
        boolean idIsNull = idC == null || idC.trim().isEmpty();
        if (idIsNull) {

            return null;
        }

        Queue queueFind = null;
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE client_id = ?"
                + " LIMIT 1";

        // If a client had more than one entry, LIMIT 1 returns only the first row the database
        // yields.
        String[] param = new String[]{ idC };

        List<Queue> list = getListModels(query, param);
        if (!list.isEmpty()) {
            queueFind = list.get(0);
        }

        return queueFind;
    }

}
