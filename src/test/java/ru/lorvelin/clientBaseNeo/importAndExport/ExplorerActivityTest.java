/*
 * Tests of the file browser itself: how it is reached from the welcome screen, including the
 * system setting for all-files access, how it lists and moves between folders, and its rename and
 * delete entries. Rows are read as text. A database row reads "name — версия базы N", and tap
 * matches on the part before " — ". Rename and delete go through the file's menu via choose. Each
 * click is followed by running the main looper, so posted work and dialogs appear before the
 * checks.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.startApp.StartAppActivity;

public class ExplorerActivityTest extends ExplorerTestBase {

    /** Import on the welcome screen opens the browser at the export folder: folders and .db files with their version; up and a folder row move between folders. */
    @Test
    public void welcomeImportOpensTheBrowserAtTheExportFolder() throws Exception {
        // The export folder holds a database, a text file and a folder; the expected rows below
        // show the database with its version and the folder, but not the text file.
        export("clientBase.db");
        assertTrue(new File(exportFolder(), "notes.txt").createNewFile());
        assertTrue(new File(exportFolder(), "old").mkdir());
        StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        pressImport(start);
        // Robolectric only records the started intent, so the browser is built from it by hand.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ExplorerActivity.class.getName(), intent.getComponent().getClassName());

        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
        TextView header = explorer.findViewById(R.id.textViewFileName);
        assertEquals(exportFolder().getName(), header.getText().toString());
        assertEquals(List.of("clientBase.db — версия базы 14", "old"), rows(explorer));

        // Up moves to the parent folder, where the up control is hidden.
        explorer.findViewById(R.id.textViewUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(exportFolder().getParentFile().getName(), header.getText().toString());
        assertEquals(View.GONE, explorer.findViewById(R.id.textViewUp).getVisibility());
        // Tapping the folder row goes back into it, and the header shows its name again.
        tap(explorer, exportFolder().getName());
        assertEquals(exportFolder().getName(), header.getText().toString());
    }

    /** With all-files access denied, import opens the system setting, and the browser only once access is granted there. */
    @Test
    public void deniedAllFilesAccessKeepsTheBrowserClosed() {
        // The shadow AppOpsManager denies MANAGE_EXTERNAL_STORAGE for this app's uid and package.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        pressImport(start);
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Returning from the setting with access still denied starts nothing.
        shadowOf(start).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());

        pressImport(start);
        settings = shadowOf(start).getNextStartedActivity();
        // Access is granted before the result arrives; the result code stays RESULT_CANCELED, yet
        // the browser opens, so the access check decides, not the result code.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(start).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(ExplorerActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rename to "backup1" makes the file backup1.db and the list shows it. */
    @Test
    public void renameGivesTheFileTheNewName() {
        File file = export("clientBase.db");
        ExplorerActivity explorer = openExplorer();
        View dialog = openRename(explorer, file);
        EditText name = dialog.findViewById(R.id.editTextAddName);
        // The name field starts with the file's full name, extension included.
        assertEquals("clientBase.db", name.getText().toString());
        // Typed without the extension; the file becomes backup1.db, so .db is added.
        name.setText("backup1");
        dialog.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(new File(exportFolder(), "backup1.db").exists());
        assertEquals(List.of("backup1.db — версия базы 14"), rows(explorer));
        // The rename dialog is closed after a successful rename.
        assertNull(shown(explorer, DialogRenameDb.class));
    }

    /** An empty name, only invalid characters, an existing name and a failed rename each keep the file and say why. */
    @Test
    public void renameErrorsKeepTheFile() {
        File file = export("clientBase.db");
        // other.db exists so that renaming to "other" collides.
        export("other.db");
        ExplorerActivity explorer = openExplorer();
        View dialog = openRename(explorer, file);
        // Blank name gives file_rename_1, only invalid characters give file_rename_2, and a name
        // already taken gives file_rename_3.
        assertEquals(app.getString(R.string.file_rename_1), rename(dialog, " "));
        assertEquals(app.getString(R.string.file_rename_2), rename(dialog, "??"));
        assertEquals(app.getString(R.string.file_rename_3), rename(dialog, "other"));
        assertTrue(file.exists());
        // Deleting the file behind the open dialog makes the rename itself fail, which gives
        // file_rename_4.
        assertTrue(file.delete());
        assertEquals(app.getString(R.string.file_rename_4), rename(dialog, "backup1"));
        assertFalse(new File(exportFolder(), "backup1.db").exists());
    }

    /** Delete asks first; "no" keeps the file, "yes" deletes it and the list drops it. */
    @Test
    public void deleteAsksThenDeletesTheFile() {
        File file = export("clientBase.db");
        ExplorerActivity explorer = openExplorer();
        choose(explorer, "clientBase.db", R.string.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question is the delete text, a space, the file name and a question mark.
        assertEquals(app.getString(R.string.delete) + " clientBase.db?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(file.exists());

        choose(explorer, "clientBase.db", R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // The list is empty because the deleted file was the folder's only entry.
        assertTrue(rows(explorer).isEmpty());
    }

    /** The welcome screen's import button, which calls onButtonStartAppOpenImportBD from the layout. */
    private void pressImport(StartAppActivity start) {
        // The import button has no id used here, so it is found by its label among the siblings of
        // the new-base button.
        ViewGroup buttons = (ViewGroup) start.findViewById(R.id.buttonWelcomeNewBase).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i) instanceof TextView button && app.getString(R.string.inport_base_button_import_2).contentEquals(button.getText()))
                button.performClick();
        // The looper run lets the click start the next screen before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    private View openRename(ExplorerActivity explorer, File file) {
        choose(explorer, file.getName(), R.string.rename);
        return shown(explorer, DialogRenameDb.class).requireView();
    }

    /** Types a name, saves, and returns the toast. */
    private static String rename(View dialog, String name) {
        // Resetting toasts keeps a toast from an earlier call from being returned when this rename
        // shows none.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.editTextAddName)).setText(name);
        dialog.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
