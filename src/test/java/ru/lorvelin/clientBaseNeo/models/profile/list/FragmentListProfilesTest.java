/*
 * Drives the profiles page of the main screen: adding and editing profiles through the save form,
 * the name checks, the per-profile access switch, and the archive, restore and delete actions of a
 * profile's dialog. Each test first calls openProfiles, which stores the named profiles before
 * starting the main activity, so the first load already holds them. The main and profiles fields
 * are set there and used by every helper. A row tap opens a framework AlertDialog whose list
 * offers the actions. Results are checked both on screen and in the profiles repository.
 */
package ru.lorvelin.clientBaseNeo.models.profile.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.profile.save.SaveProfileActivity;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.profileAccess.SettingProfileAccess;

public class FragmentListProfilesTest extends AppTestBase {

    /**
     * Set by openProfiles; null until then.
     */
    private MainActivity main;
    private FragmentListProfiles profiles;

    /** Profiles tab → add → "Логопед" → Save stores the profile and the list shows it. */
    @Test
    public void addProfileFromTheProfilesTab() throws Exception {
        openProfiles("Массаж");
        profiles.requireView().findViewById(R.id.buttonAddProfile).performClick();
        SaveProfileActivity save = openSave();
        // The padded name is saved trimmed, as the lookup by "Логопед" shows.
        typeAndSave(save, " Логопед ");

        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals("Логопед", ((Profile) db().getRepositoryProfiles().getProfileByName("Логопед")).getName());
        // The list reloads after the form closes, so the second row is awaited.
        waitFor(() -> rows().getAdapter().getItemCount() == 2);
        assertEquals(2, rows().getAdapter().getItemCount());
    }

    /** A blank or taken name is refused with its message; editing a profile under its own name passes. */
    @Test
    public void blankAndDuplicateNamesAreRefused() throws Exception {
        openProfiles("Массаж", "Логопед");
        profiles.requireView().findViewById(R.id.buttonAddProfile).performClick();
        SaveProfileActivity save = openSave();
        // A name of spaces is refused as empty, then a taken name as not unique; the form stays
        // open between tries.
        typeAndSave(save, "   ");
        assertEquals(main.getString(R.string.exception_save_profile_name_empty), ShadowToast.getTextOfLatestToast());
        typeAndSave(save, "Массаж");
        assertEquals(main.getString(R.string.exception_profile_save_unical_name), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        // Only the two seeded profiles exist after both refusals.
        assertEquals(2, db().getRepositoryProfiles().getAllModels().size());

        // Opens the save form on the existing Массаж profile.
        clickAction("Массаж", R.string.card_client_menu_action_read_client);
        SaveProfileActivity edit = openSave();
        assertEquals("Массаж", ((EditText) edit.findViewById(R.id.editTextAddName)).getText().toString());
        // Saving under its own name is not taken as a duplicate, and the form closes.
        typeAndSave(edit, "Массаж");
        assertTrue(edit.isFinishing());
        // Still two profiles, so the edit updated the profile instead of adding one.
        assertEquals(2, db().getRepositoryProfiles().getAllModels().size());
    }

    /** Unticking access in the profile's dialog is stored, and a session in that profile is refused. */
    @Test
    public void accessSwitchRefusesSessionsOfTheProfile() throws Exception {
        openProfiles("Массаж");
        Profile profile = (Profile) db().getRepositoryProfiles().getProfileByName("Массаж");
        ((CheckBox) showDialog("Массаж").findViewById(R.id.checkBoxOption)).performClick();
        // The access flag is kept in SettingProfileAccess, keyed by profile id.
        assertFalse(Preferences.getPreferences().getSetting(SettingProfileAccess.class).isAccess(profile.getId()));

        Client client = new Client();
        client.setSurname("Иванов");
        store(client);
        Session session = new Session();
        session.setDateTime(LocalDate.now().plusDays(7).atTime(10, 0));
        session.setIdClient(client.getId());
        session.setIdProfile(profile.getId());
        // A save made straight to the database, with no screen involved, is refused with an
        // exception naming the profile.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> db().save(List.of(session), null));
        assertEquals("работа с профилем: Массаж запрещена", refused.getMessage());
    }

    /** One active profile offers no archive or delete; with two, archive, restore and delete work. */
    @Test
    public void archiveRestoreAndDeleteNeedASecondActiveProfile() throws Exception {
        openProfiles("Массаж");
        // With one active profile the dialog lists only the open action.
        assertEquals(List.of(main.getString(R.string.card_client_menu_action_read_client)), items(showDialog("Массаж")));
        // Dismissed so that the next showDialog reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        store(profile("Логопед"));
        waitFor(() -> rows().getAdapter().getItemCount() == 2);
        clickAction("Логопед", R.string.archival);
        // The archive link shows once a profile is archived, and the archived profile leaves the
        // list.
        waitFor(() -> profiles.requireView().findViewById(R.id.textViewArchiveProfiles).getVisibility() == View.VISIBLE);
        assertTrue(((Profile) db().getRepositoryProfiles().getProfileByName("Логопед")).isArchival());
        assertEquals(1, rows().getAdapter().getItemCount());

        profiles.requireView().findViewById(R.id.textViewArchiveProfiles).performClick();
        // The archive dialog lists the archived profiles; Логопед is the only one, so item 0
        // restores it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> rows().getAdapter().getItemCount() == 2);
        assertFalse(((Profile) db().getRepositoryProfiles().getProfileByName("Логопед")).isArchival());

        clickAction("Логопед", R.string.delete);
        // The delete confirmation is an AppCompat dialog, unlike the framework one returned by
        // showDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString()
                .contains(main.getString(R.string.message_dialog_delete_profile)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmation the profile is gone from the repository.
        assertNull(db().getRepositoryProfiles().getProfileByName("Логопед"));
    }

    private void openProfiles(String... names) {
        for (String name : names) store(profile(name));
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Takes the profiles fragment from page 6 of the main pager.
        profiles = page(main, R.id.viewPagerSchedule, 6, FragmentListProfiles.class);
    }

    private SaveProfileActivity openSave() {
        return next(main, SaveProfileActivity.class);
    }

    private static void typeAndSave(SaveProfileActivity save, String name) {
        ((EditText) save.findViewById(R.id.editTextAddName)).setText(name);
        save.findViewById(R.id.buttonSaveProfile).performClick();
        // Lets the save's toast or closing run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows() {
        RecyclerView rows = profiles.requireView().findViewById(R.id.recyclerProfiles);
        // Lays out the list so that view holders exist for every position read.
        layout(rows);
        return rows;
    }

    /** Taps the profile's row; its dialog holds the action list and the access check box. */
    private AlertDialog showDialog(String name) throws Exception {
        // Waits for the first load before the rows are scanned.
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        RecyclerView rows = rows();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row).getText().toString().contains(name)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        // No row holds the name.
        throw new AssertionError(name);
    }

    private static List<String> items(AlertDialog dialog) {
        ListView list = dialog.findViewById(R.id.listViewItems);
        List<String> items = new ArrayList<>();
        // The labels in list order, as clickAction matches them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i).toString());
        return items;
    }

    private void clickAction(String name, int action) throws Exception {
        AlertDialog dialog = showDialog(name);
        ListView list = dialog.findViewById(R.id.listViewItems);
        // The action's position is its label's index in the dialog list.
        int position = items(dialog).indexOf(main.getString(action));
        // No item view is passed; the position and the id both carry the index.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
