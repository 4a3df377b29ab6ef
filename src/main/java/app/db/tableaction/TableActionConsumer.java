/*
 * Consumer bound to one table and database that runs one schema action for each name it receives:
 * 0 drops a trigger, 1 creates an index, and any other operation creates a trigger.
 */
package app.db.tableaction;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.db.createdTables.Table;

public final class TableActionConsumer implements Consumer {
    public final int operation;
    public final Table table;
    public final SQLiteDatabase database;

    public TableActionConsumer(Table table, SQLiteDatabase database, int operation) {
        this.operation = operation;
        this.table = table;
        this.database = database;
    }

    @Override
    public final void accept(Object name) {
        // The argument is cast to String, so a non-string element throws ClassCastException.
        switch (operation) {
            case 0 -> table.dropTrigger(database, (String) name);
            case 1 -> table.createIndex(database, (String) name);
            default -> table.createTrigger(database, (String) name);
        }
    }
}
