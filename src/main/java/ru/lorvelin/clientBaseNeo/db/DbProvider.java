/*
 * Gives implementers the shared Db from DbManager, so DbManager.create must have run first.
 */
package ru.lorvelin.clientBaseNeo.db;

public interface DbProvider {
    default Db getDb() {
        return DbManager.getInstance().getDb();
    }
}
