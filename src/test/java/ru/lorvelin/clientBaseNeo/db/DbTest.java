/*
 * Robolectric tests of the app database. They check that a fresh database carries the current
 * schema version and every declared table, that a saved profile reads back by id and name, and
 * that a blank profile name is refused.
 */
package ru.lorvelin.clientBaseNeo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.db.createdTables.Table;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DbTest extends AppTestBase {

    @Test
    public void freshDatabaseHasTheSchema() {
        // Getting the Db opens, and thereby creates, the database file that the checks below read.
        Db db = DbManager.getInstance().getDb();
        assertTrue(db.getRepositoryProfiles().getAllModels().isEmpty());
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DBOpen.NAME_DATA_BASE);
        assertEquals(DBOpen.SCHEMA, DbManager.getSchemaVersion(file));
        Set<String> tables = new HashSet<>();
        // A separate read-only connection lists the table names from sqlite_master. Each table in
        // Table.getListTables() must be among them.
        try (SQLiteDatabase sqLite = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = sqLite.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        for (Table table : Table.getListTables()) assertTrue(table.getNameTable(), tables.contains(table.getNameTable()));
    }

    @Test
    public void savedProfileReadsBackWithItsName() {
        Profile profile = new Profile();
        profile.setName("Массаж");
        Db db = DbManager.getInstance().getDb();
        // save reports success as true; the second argument is passed as null here.
        assertTrue(db.save(List.of(profile), null));
        List<Profile> profiles = db.getRepositoryProfiles().getAllModels();
        assertEquals(1, profiles.size());
        assertEquals(profile.getId(), profiles.get(0).getId());
        assertEquals("Массаж", profiles.get(0).getName());
    }

    @Test
    public void profileWithAnEmptyNameIsRefused() {
        // A name of only spaces counts as empty, and the setter throws with the message below.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Profile().setName("  "));
        assertEquals("Имя мастера не может быть пустым", e.getMessage());
    }
}
