/*
 * Tests of importing a database file chosen in the file browser. A schema-14 file, written by
 * export from the app's own database, goes straight to DialogImportDb. A schema-13 file, built by
 * schema13File with raw SQL, first needs a profile name from DialogAddProfileVersionDb13, and a
 * file of any other version is refused with a toast. save waits until the import dialog's Save
 * button is enabled, then checks the result chain: the browser finishes with RESULT_OK, and the
 * DbActivity host finishes only once that result is delivered to it.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DialogImportDbTest extends ExplorerTestBase {

    /** Importing a schema-14 file replaces all data with the file's, and the browser and database screen close. */
    @Test
    public void importOfASchema14FileReplacesAllData() throws Exception {
        // The exported file holds the Массаж profile and one client with a phone; Логопед and
        // Сидоров are stored after the export, so they must be gone after the import, which shows
        // the data is replaced rather than added to.
        Client client = client("Иванов", "Иван");
        store(profile("Массаж"), client, phone(client, "+79991234567"));
        export("clientBase.db");
        store(profile("Логопед"), client("Сидоров", "Пётр"));

        ExplorerActivity explorer = openExplorer();
        // choose taps the file's row and picks the import entry of its menu.
        choose(explorer, "clientBase.db", R.string.inport_base_button_import_2);
        save(explorer);
        assertEquals(List.of("Массаж"), names(db().getRepositoryProfiles().getAllModels()));
        // The client keeps the id it had in the file, and its phone still points to it.
        assertEquals(List.of(client.getId()), db().getRepositoryClients().getAllModels().stream().map(Model::getId).toList());
        assertEquals(client.getId(), db().getRepositoryPhones().getPhoneByNumber("+79991234567").getIdClient());
    }

    /** A schema-13 file asks for a profile name first, then imports its clients, phones and sessions into that profile. */
    @Test
    public void importOfASchema13FileAsksForTheProfileName() throws Exception {
        // Three days ago at 10:00, turned into milliseconds because the schema-13 sessions table
        // stores time as an integer.
        LocalDateTime time = LocalDate.now().minusDays(3).atTime(10, 0);
        schema13File("old.db", CalendarCB.localDateTimeToMillis(time));
        ExplorerActivity explorer = openExplorer();
        choose(explorer, "old.db", R.string.inport_base_button_import_2);
        // shown finds the profile name dialog among the browser's fragments; requireView fails if
        // it is not shown.
        View ask = shown(explorer, DialogAddProfileVersionDb13.class).requireView();
        ((EditText) ask.findViewById(R.id.editTextAddComment)).setText(" Массаж ");
        // The name was typed with spaces around it, and the check below expects "Массаж", so the
        // name is trimmed before it is stored.
        ask.findViewById(R.id.buttonSaveProfile).performClick();
        // Runs the main looper so the save click's work runs and the import dialog appears before
        // save looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        save(explorer);

        Profile profile = db().getRepositoryProfiles().getAllModels().get(0);
        assertEquals("Массаж", profile.getName());
        Client client = db().getRepositoryClients().getAllModels().get(0);
        assertEquals("Петрова", client.getSurname());
        assertEquals("Анна", client.getName());
        assertEquals(client.getId(), db().getRepositoryPhones().getPhoneByNumber("+79991234567").getIdClient());
        Session session = db().getRepositorySessions().getAllModels().get(0);
        // The time survives the round trip from milliseconds back to the same LocalDateTime.
        assertEquals(time, session.getDateTime());
        assertEquals(client.getId(), session.getIdClient());
        // The session is tied to the profile named in the dialog, because a schema-13 file carries
        // no profile of its own.
        assertEquals(profile.getId(), session.getIdProfile());
        // Delta 0 makes this an exact match with the price column written by schema13File.
        assertEquals(1500, session.getPrice(), 0);
    }

    /** Another schema version is refused with explorer_1; a blank profile name for a schema-13 file is refused; neither offers merge. */
    @Test
    public void unsupportedVersionAndBlankProfileNameAreRefused() throws Exception {
        // A stored profile is the condition under which merge can be offered, so its absence from
        // both menus below comes from the file versions alone.
        store(profile("Логопед"));
        // Time 0 skips the session insert; only the version and the client matter for this test.
        schema13File("old.db", 0);
        // An empty database file whose only content is version 12, set through SQLite's user
        // version.
        try (SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(new File(exportFolder(), "v12.db"), null)) {
            file.setVersion(12);
        }
        ExplorerActivity explorer = openExplorer();
        List<String> menu = tap(explorer, "v12.db");
        // Exactly three entries, import, rename and delete, with no merge.
        assertEquals(List.of(app.getString(R.string.inport_base_button_import_2), app.getString(R.string.rename), app.getString(R.string.delete)), menu);
        assertEquals(menu, tap(explorer, "old.db"));

        choose(explorer, "v12.db", R.string.inport_base_button_import_2);
        // The refusal is the explorer_1 toast, and no import dialog is opened.
        assertEquals(app.getString(R.string.explorer_1), ShadowToast.getTextOfLatestToast());
        assertNull(shown(explorer, DialogImportDb.class));

        choose(explorer, "old.db", R.string.inport_base_button_import_2);
        View ask = shown(explorer, DialogAddProfileVersionDb13.class).requireView();
        ((EditText) ask.findViewById(R.id.editTextAddComment)).setText("  ");
        // A name made only of spaces; after trimming it is empty.
        ask.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Имя мастера не может быть пустым", ShadowToast.getTextOfLatestToast());
        assertNull(shown(explorer, DialogImportDb.class));
        // Nothing was imported: the profile stored before is still the only one.
        assertEquals(List.of("Логопед"), names(db().getRepositoryProfiles().getAllModels()));
    }

    /** Waits for the file to be read, saves, and checks that the browser and then the database screen close with RESULT_OK. */
    private void save(ExplorerActivity explorer) throws InterruptedException {
        // Save stays disabled while the file is read, and waitFor polls until it turns enabled.
        Button save = shown(explorer, DialogImportDb.class).requireView().findViewById(R.id.buttonSave);
        waitFor(save::isEnabled);
        save.performClick();
        waitFor(explorer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        // The host keeps running until it gets the browser's result; receiveResult hands it over
        // with the intent the host started the browser with.
        assertFalse(host.isFinishing());
        shadowOf(host).receiveResult(explorerIntent, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }

    /** A schema-13 file with the tables ReaderDb13 reads: one client with a phone and one session at this time. */
    private static void schema13File(String name, long time) {
        // try-with-resources closes the file after the version is set, so the browser can then
        // open it.
        try (SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(new File(exportFolder(), name), null)) {
            // Six tables whose column names, spelled as written here, are the ones the schema-13
            // reader queries.
            file.execSQL("CREATE TABLE users (dateAdd INTEGER, name TEXT, surname TEXT, phone TEXT, Comment TEXT, status_delete INTEGER, GuardianOfAMinor INTEGER, dateOfBirth INTEGER)");
            file.execSQL("CREATE TABLE procedures (dateAdd INTEGER, name TEXT, price REAL, time_end INTEGER, status_delete INTEGER)");
            file.execSQL("CREATE TABLE expenses (dateAdd INTEGER, time INTEGER, name TEXT, price REAL, status_delete INTEGER)");
            file.execSQL("CREATE TABLE queues2 (dateAdd INTEGER, id_user INTEGER, one_in_line INTEGER, Comment TEXT, status_delete INTEGER)");
            file.execSQL("CREATE TABLE sessions (dateAdd INTEGER, time INTEGER, time_end INTEGER, id_user INTEGER, procedire TEXT, price REAL, Comment TEXT, one_in_line INTEGER, pay REAL, status_delete INTEGER)");
            file.execSQL("CREATE TABLE payment (dateAdd INTEGER, time INTEGER, pay REAL, id_user INTEGER, Comment TEXT, status_delete INTEGER)");
            // One value serves as the user's dateAdd and as the session's id_user, and the import
            // test shows the session then belongs to that client.
            long user = 1_600_000_000_000L;
            file.execSQL("INSERT INTO users VALUES (?, ?, ?, ?, NULL, 0, 0, 0)", new Object[]{user, "Анна", "Петрова", "+79991234567"});
            // The session row is written only for a positive time.
            if (time > 0)
                file.execSQL("INSERT INTO sessions VALUES (?, ?, ?, ?, ?, ?, NULL, 1, 0, 0)", new Object[]{user, time, 3_600_000L, user, "Массаж спины|60|1500", 1500});
            // The version is set last; the browser picks the import path from this value.
            file.setVersion(13);
        }
    }

    private static List<String> names(List<Profile> profiles) {
        return profiles.stream().map(Profile::getName).toList();
    }
}
