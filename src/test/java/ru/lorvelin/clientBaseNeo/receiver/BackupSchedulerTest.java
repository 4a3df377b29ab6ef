/*
 * Checks the nightly database backup driven by an alarm. The DbActivity checkbox turns export on.
 * The backup broadcast then either copies the database into the export folder or copies nothing,
 * and in both cases it re-arms for 01:00 the next day. fireBackupAlarm imitates AlarmManager by
 * cancelling the alarm before sending it, so an alarm found afterwards must have been set again by
 * the receiver.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class BackupSchedulerTest extends SystemEventsTestBase {

    /** With the nightly backup switched on, the 01:00 alarm copies the database into the export folder. */
    @Test
    public void alarmCopiesTheDatabaseIntoTheExportFolder() throws Exception {
        store(profile("Массаж"));
        // The alarm must already be armed here, because fireBackupAlarm reads it without arming
        // one.
        Robolectric.buildActivity(DbActivity.class).setup().get().findViewById(R.id.checkBoxNighttimeExport).performClick();
        File copy = backupFile();

        fireBackupAlarm();
        // The copy may appear only after the broadcast has been handled, so the test waits for the
        // file.
        waitFor(copy::exists);
        // Opening the copy read-only as its own SQLite database shows it is a complete file that
        // holds the stored profile.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(14, db.getVersion());
            assertEquals("Массаж", DatabaseUtils.stringForQuery(db, "SELECT name FROM profiles", null));
        }
        // Re-armed for 01:00 tomorrow, whatever time the test runs.
        assertEquals(tomorrowAtOne(), alarm(BACKUP).getTriggerAtMs());
    }

    /** With the switch off the alarm copies nothing, yet re-arms for the next night. */
    @Test
    public void switchedOffAlarmCopiesNothingAndReArms() {
        fireBackupAlarm();
        assertFalse(backupFile().exists());
        assertEquals(tomorrowAtOne(), alarm(BACKUP).getTriggerAtMs());
    }

    /** Sends the armed backup alarm as AlarmManager does, after taking it off the schedule. */
    private static void fireBackupAlarm() {
        ScheduledAlarm backup = alarm(BACKUP);
        // Makes sure the armed alarm is the backup one before it is sent.
        assertEquals("backup_db", shadowOf(backup.operation).getSavedIntent().getAction());
        // Removing it first means any backup alarm seen later was armed anew by the receiver.
        alarmManager().cancel(backup.operation);
        assertNull(alarm(BACKUP));
        try {
            backup.operation.send();
        } catch (Exception e) {
            // send() throws a checked exception; it is rethrown as a test failure.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File backupFile() {
        // Where the copy is expected: clientBase.db inside the export folder set in preferences.
        return new File(Preferences.getPreferences().getSetting(SettingExportFolderPath.class).getExportFolderPath(), "clientBase.db");
    }

    private static long tomorrowAtOne() {
        // For example, on any day the expected trigger is the next calendar day at 01:00 local
        // time, converted to epoch milliseconds.
        return CalendarCB.localDateTimeToMillis(LocalDate.now().plusDays(1).atTime(LocalTime.of(1, 0)));
    }
}
