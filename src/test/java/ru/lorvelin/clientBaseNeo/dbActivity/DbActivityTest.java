/*
 * Robolectric tests of DbActivity. Export copies the database file into the export folder from
 * preferences and shows a success status. The nightly-backup check box toggles the SettingBackupDB
 * preference, and Import starts ExplorerActivity.
 */
package ru.lorvelin.clientBaseNeo.dbActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.backupDB.SettingBackupDB;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;

public class DbActivityTest extends AppTestBase {

    /** Export copies the database into the export folder and says so. */
    @Test
    public void exportCopiesTheDatabaseIntoTheExportFolder() throws Exception {
        Profile profile = new Profile();
        profile.setName("Массаж");
        // A saved profile makes sure the database file has content, so the copy's length can be
        // checked.
        DbManager.getInstance().getDb().save(List.of(profile), null);
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        File folder = Preferences.getPreferences().getSetting(SettingExportFolderPath.class).getExportFolderPath();
        TextView status = activity.findViewById(R.id.textView2);
        // Before any export, the status line shows the export folder path.
        assertEquals(folder.getAbsolutePath(), status.getText().toString());

        activity.findViewById(R.id.buttonExport).performClick();
        // The status changes only after the click returns, so the test polls until it shows
        // export_db_success.
        waitFor(() -> activity.getString(R.string.export_db_success).contentEquals(status.getText()));
        assertEquals(activity.getString(R.string.export_db_success), status.getText().toString());
        // The copy is expected under the name clientBase.db in the export folder.
        File copy = new File(folder, "clientBase.db");
        assertTrue(copy.length() > 0);
    }

    /** The check box switches the nightly backup that BackupScheduler reads. */
    @Test
    public void checkBoxSwitchesTheNightlyBackup() {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        CheckBox checkBox = activity.findViewById(R.id.checkBoxNighttimeExport);
        // The setting starts off, and each click writes the new state straight into the
        // preference.
        assertFalse(checkBox.isChecked());
        checkBox.performClick();
        assertTrue(Preferences.getPreferences().getSetting(SettingBackupDB.class).getCheck());
        checkBox.performClick();
        assertFalse(Preferences.getPreferences().getSetting(SettingBackupDB.class).getCheck());
    }

    /** Import opens the file browser. */
    @Test
    public void importOpensTheFileBrowser() {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        activity.findViewById(R.id.buttonImport).performClick();
        assertEquals(ExplorerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
