/*
 * Holds a single process-wide Db: create must run once with a Context before getInstance, which
 * throws otherwise. getSchemaVersion reads a database file's version directly, without the helper.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class DbManager {

    private static final String EXCEPTION_NOT_INITIALIZED = "DbManager не инициализирован";

    private final Db db;
    private static DbManager dbManager;


    private DbManager(Context context) {
        db = new Db(context);
    }

    public static DbManager create(Context context) {
        // Later calls return the first instance and ignore their context.
        if (dbManager == null) {
            dbManager = new DbManager(context);
        }
        return dbManager;
    }

    public static DbManager getInstance() {
        if (dbManager != null) {
            return dbManager;
        } else {
            Log.e("DBManager", "DBManager not init");
            throw new IllegalArgumentException(EXCEPTION_NOT_INITIALIZED);
        }
    }

    public Db getDb() {
        return db;
    }

    public static int getSchemaVersion(File file) {

        if (!file.exists()) {
            // A missing file reports 0.
            return 0;
        }

        // Opened read-only and closed by try-with-resources; user_version is where
        // SQLiteOpenHelper stores the version, so a file created by DBOpen reads as DBOpen.SCHEMA,
        // 14.
        try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = sqLiteDatabase.rawQuery("PRAGMA user_version", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
