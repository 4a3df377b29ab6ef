/*
 * Applies one per-table schema action, chosen by an int code, to each Table it receives, for use
 * with forEach over Table.getListTables: 0 drops all triggers, 1 recreates them, and any other
 * code calls DBOpen.createModelTable.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.db.createdTables.Table;

public final class TableActionConsumer implements Consumer {

    public final int action;
    public final SQLiteDatabase database;

    public TableActionConsumer(SQLiteDatabase database, int action) {
        this.action = action;
        this.database = database;
    }

    @Override
    public void accept(Object table) {
        switch (action) {
            case 0 -> Tracker.dropTriggersFor(database, (Table) table);
            case 1 -> Tracker.createTriggersFor(database, (Table) table);
            default -> DBOpen.createTableWithChangeTriggers(database, (Table) table);
        }
    }
}
