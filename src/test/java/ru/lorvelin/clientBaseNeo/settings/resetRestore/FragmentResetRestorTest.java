/*
 * Robolectric tests for the Reset/Backup/Restore page of the settings screen. Setup stores a 2000
 * ms SMS pause, opens the settings activity and takes the view of the page at pager position 4.
 * Each test clicks the page's buttons, accepts their confirmation dialogs through confirm, and
 * then checks the toast, the backup file, the stored preference and the restart intent. The
 * preferences are shared state, so every value a test asserts is written by the test or by its
 * setup.
 */
package ru.lorvelin.clientBaseNeo.settings.resetRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause.SettingSmsReminderPause;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;
import ru.lorvelin.clientBaseNeo.startApp.StartAppActivity;

public class FragmentResetRestorTest extends AppTestBase {

    /**
     * Kept so the helpers can read the intents it started and whether it is finishing.
     */
    private SettingsActivity settings;
    private View page;

    /** Settings → Reset tab, with an SMS pause of 2000 ms stored. */
    @Before
    public void openResetPage() {
        // Stored before the activity is built: Backup captures this value in the first test, and
        // Reset must clear it in the second.
        pause(2000);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        // Position 4 of R.id.viewPagerSettings; requireView throws if the fragment has no view
        // yet.
        page = page(settings, R.id.viewPagerSettings, 4, FragmentResetRestor.class).requireView();
    }

    /** With all-files access, Backup writes the file and says so; Restore, once confirmed, brings the preferences back and restarts the app. */
    @Test
    public void backupThenRestoreBringsPreferencesBack() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        page.findViewById(R.id.buttonSecond).performClick();
        assertEquals(settings.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // A length above zero shows the file was written with content, not only created.
        assertTrue(backupFile().length() > 0);

        // Overwrites the pause after the backup, so reading 2000 after Restore can only come from
        // the file.
        pause(5000);
        page.findViewById(R.id.buttonThird).performClick();
        confirm();
        assertEquals(2000, Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis());
        assertRestarted();
    }

    /** Restore with no file says so and stays; Reset, once confirmed, clears the preferences and restarts; without access Backup asks for it first. */
    @Test
    public void restoreWithNoFileResetAndNoAccess() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        page.findViewById(R.id.buttonSecond).performClick();
        // getNextStartedActivity removes the intent it returns, so the permission request is
        // consumed here and does not reach assertRestarted.
        Intent asked = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        assertFalse(backupFile().exists());

        // Access is allowed again before Restore, so the outcome checked next is the missing file.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        page.findViewById(R.id.buttonThird).performClick();
        confirm();
        assertEquals(settings.getString(R.string.file_restore_not_exists), ShadowToast.getTextOfLatestToast());
        // Not finishing shows that no restart followed the failed restore.
        assertFalse(settings.isFinishing());

        page.findViewById(R.id.buttonFirst).performClick();
        confirm();
        // A freshly built SettingSmsReminderPause gives the default, so equality shows Reset
        // replaced the stored 2000.
        assertEquals(new SettingSmsReminderPause().getSmsReminderPauseMillis(),
                Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis());
        assertRestarted();
    }

    private static void pause(long millis) {
        SettingSmsReminderPause pause = Preferences.getPreferences().getSetting(SettingSmsReminderPause.class);
        pause.setSmsReminderPauseMillis(millis);
        // The change is written through save; setting the field on the object alone is not relied
        // on.
        Preferences.getPreferences().save(pause);
    }

    private void allFilesAccess(int mode) {
        // Robolectric's shadow records the mode for this uid and package, so the app's own query
        // of that op returns it.
        shadowOf(settings.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), settings.getPackageName(), mode);
    }

    private static File backupFile() {
        // The file name is fixed, and its folder is whatever the export folder setting holds at
        // the time of the call.
        return new File(Preferences.getPreferences().getSetting(SettingExportFolderPath.class).getExportFolderPath(), "clientBasePreferences.json");
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread, so its effects are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRestarted() {
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartAppActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set whatever other flags the intent
        // carries.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The settings activity must close itself as well as start StartAppActivity.
        assertTrue(settings.isFinishing());
    }
}
