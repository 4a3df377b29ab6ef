/*
 * Robolectric tests of the app's start path. One test checks what the process start leaves behind
 * without building any activity: Sound, the database file, the preferences and a backup alarm. The
 * others build StartAppActivity over an empty, populated or damaged database and check which
 * screen, dialog or activity follows. openCreateDialog clicks the welcome button and returns the
 * dialog fragment's view, which the profile-creation tests fill in.
 */
package ru.lorvelin.clientBaseNeo.startApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DBOpen;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.receiver.Receiver;

public class StartAppActivityTest extends AppTestBase {

    /** The process start loads sounds, opens the database, loads preferences and arms the backup alarm. */
    @Test
    public void appStartOpensDatabaseAndArmsTheBackupAlarm() {
        // No activity is built here, so whatever is found was set up when the application started.
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(Sound.getInstance());
        assertTrue(context.getDatabasePath(DBOpen.NAME_DATA_BASE).exists());
        assertTrue(context.getSharedPreferences("key_app_preferences", Context.MODE_PRIVATE) != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Searches all scheduled alarms, so other alarms don't matter; a match needs the backup_db
        // action, Receiver as the target and request code 1004 on the PendingIntent.
        boolean backup = alarms.getScheduledAlarms().stream().anyMatch(alarm -> {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            return "backup_db".equals(intent.getAction())
                    && Receiver.class.getName().equals(intent.getComponent().getClassName())
                    && shadowOf(alarm.operation).getRequestCode() == 1004;
        });
        assertTrue(backup);
    }

    /** An empty database shows the welcome screen with its create and import buttons. */
    @Test
    public void emptyDatabaseShowsTheWelcomeScreen() {
        // setup takes the activity through create, start and resume.
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.buttonWelcomeNewBase));
        assertNotNull(activity.findViewById(R.id.textViewWelcome));
        assertFalse(activity.isFinishing());
        // No intent was started, so the welcome screen stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** With a profile in the database the app goes straight to MainActivity. */
    @Test
    public void databaseWithAProfileOpensMainActivity() {
        Profile profile = new Profile();
        profile.setName("Массаж");
        // Stored straight into the database before the activity starts, so the start finds one
        // profile.
        DbManager.getInstance().getDb().save(List.of(profile), null);
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A database that can't be read shows error_open_db, which can't be cancelled and closes the app. */
    @Test
    public void unreadableDatabaseShowsTheErrorDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the database file directly and drops the profiles table; the try-with-resources
        // closes it before the activity opens it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DBOpen.NAME_DATA_BASE).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("DROP TABLE profiles");
        }
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.error_open_db),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Throws if the dialog gets cancelled, so back can't close it without failing the test.
        dialog.setOnCancelListener(d -> { throw new AssertionError("cancelable"); });
        // Back on a dialog that can't be cancelled does nothing, so it is still showing
        // afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button ends the activity, which is how the app closes.
        assertTrue(activity.isFinishing());
    }

    /** Create, a name, save: the first profile is stored and MainActivity opens. */
    @Test
    public void createButtonSavesTheFirstProfileAndOpensMainActivity() {
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        View dialog = openCreateDialog(activity);
        ((EditText) dialog.findViewById(R.id.editTextAddComment)).setText("  Массаж ");
        dialog.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Profile> profiles = DbManager.getInstance().getDb().getRepositoryProfiles().getAllModels();
        assertEquals(1, profiles.size());
        assertEquals("Массаж", profiles.get(0).getName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** An empty name is refused with the code's message and nothing is stored. */
    @Test
    public void emptyNameIsRefused() {
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        View dialog = openCreateDialog(activity);
        ((EditText) dialog.findViewById(R.id.editTextAddComment)).setText("   ");
        dialog.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is a literal text in the code, not a string resource.
        assertEquals("Имя мастера не может быть пустым", ShadowToast.getTextOfLatestToast());
        assertTrue(DbManager.getInstance().getDb().getRepositoryProfiles().getAllModels().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static View openCreateDialog(StartAppActivity activity) {
        activity.findViewById(R.id.buttonWelcomeNewBase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is taken as the first fragment of the activity.
        Dialog shown = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(shown.isShowing());
        // The fragment's view holds the name field and the save button.
        return ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).requireView();
    }
}
