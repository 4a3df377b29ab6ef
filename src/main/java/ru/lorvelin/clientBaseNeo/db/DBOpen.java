/*
 * Creates and opens the SQLite database file through SQLiteOpenHelper at schema version SCHEMA. A
 * fresh database gets the changes table first, then every model table from Table.getListTables
 * together with its change triggers, then the sum service tables. Every open turns foreign key
 * enforcement on.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.lorvelin.clientBaseNeo.db.createdTables.CreateTableChanges;
import ru.lorvelin.clientBaseNeo.db.createdTables.Table;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableSumDurations;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableSumPayments;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableSumPricesServices;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableSumSessions;

public class DBOpen extends SQLiteOpenHelper {

    private static final String NAME_DATABASE_NOT_VALID = "Не допустимое имя базы = ";
    public static final String NAME_DATA_BASE = "clientBase.db";
    public static final int SCHEMA = 14;
    public static int SCHEMA_14 = 14;
    public static final int OLD_SCHEMA_1_8 = 13;

    public DBOpen(Context context, String nameDataBase) {
        // Java requires the super call first, so the name is checked right after it;
        // SQLiteOpenHelper opens the file lazily, so a bad name throws before any file is touched.
        // Example: "clientBase.db" passes, while "clientBase" or null throws
        // IllegalArgumentException.
        super(context, nameDataBase, null, SCHEMA);//конструктор
        checkNameDataBase(nameDataBase);
    }

    private void checkNameDataBase(String nameDataBase) {
        if (nameDataBase == null || !nameDataBase.endsWith(".db")) {
            throw new IllegalArgumentException(NAME_DATABASE_NOT_VALID + nameDataBase);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The changes table is created before any model table, so it already exists when
        // createChangeTriggers runs for each of them.
        CreateTableChanges.createTable(db);
        createModelTables(db);
        createServiceTables(db);
    }

    private void createModelTables(SQLiteDatabase sqLiteDatabase) {
        Table.getListTables().forEach(table -> createTableWithChangeTriggers(sqLiteDatabase, table));
    }

    private void createServiceTables(SQLiteDatabase db) {
        TableSumDurations.createTable(db);
        TableSumPricesServices.createTable(db);
        TableSumSessions.createTable(db);
        TableSumPayments.createTable(db);
    }

    static void createTableWithChangeTriggers(SQLiteDatabase db, Table table) {
        table.createTable(db);
        CreateTableChanges.createChangeTriggers(db, table.getNameTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite keeps foreign key enforcement off by default on each connection, so it is
        // switched on at every open rather than once in onCreate.
        db.execSQL("PRAGMA foreign_keys = ON;");
    }

}
