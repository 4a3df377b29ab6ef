/*
 * Tests the Communication page of the settings screen, which is page index 2 of the settings
 * pager. The setup stores one active and one archived profile before the activity is built, so the
 * page lists profiles already in storage. typePause drives the SMS pause dialog: it opens the
 * dialog from the pause label, types the value, presses save and drains the main looper so the
 * result is applied before the test checks it.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause.SettingSmsReminderPause;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

/** Settings → Communication (its message templates are tested in DialogListMessageTemplatesTest). */
public class CommunicationSettingFragmentTest extends AppTestBase {

    /**
     * Kept as a field because the per-profile test reads the choices back from this same object
     * after the page has changed them.
     */
    private final Profile massage = new Profile();
    private SettingsActivity settings;
    private View page;

    /** Settings → Communication, with one active and one archived profile. */
    @Before
    public void openCommunicationPage() {
        massage.setName("Массаж");
        Profile archived = new Profile();
        archived.setName("Логопед");
        // The archived profile must not get a row; the per-profile test expects exactly one row.
        archived.setArchival(true);
        store(massage, archived);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        page = page(settings, R.id.viewPagerSettings, 2, CommunicationSettingFragment.class).requireView();
    }

    /** A pause of 2000 ms is stored and shown; the dialog closes. */
    @Test
    public void smsPauseIsStored() {
        AlertDialog dialog = typePause("2000");
        assertFalse(dialog.isShowing());
        // 2000 lies within 0 to 60000, so it is stored and the page label shows it after the label
        // text and a colon.
        assertEquals(2000, Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis());
        assertEquals(settings.getString(R.string.smsReminderPauseMillis) + ": 2000",
                ((TextView) page.findViewById(R.id.textViewSmsReminderPause)).getText().toString());
    }

    /** 70000 and -1 are refused: the dialog stays, accessibility reads the bounds, nothing is stored. */
    @Test
    public void pauseOutOfBoundsIsRefused() {
        AccessibilityManager accessibility = settings.getSystemService(AccessibilityManager.class);
        // Accessibility is turned on so that the announcement made on refusal is recorded and can
        // be read back.
        shadowOf(accessibility).setEnabled(true);
        long before = Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis();
        // Expected announcement text, for example "<min>: 0, <max>: 60000", with the two labels
        // taken from string resources.
        String bounds = settings.getString(R.string.min) + ": 0, " + settings.getString(R.string.max_1) + ": 60000";
        // One value above the maximum and one below the minimum; each must leave the dialog open.
        for (String pause : new String[]{"70000", "-1"}) {
            AlertDialog dialog = typePause(pause);
            assertTrue(dialog.isShowing());
            // Only the last announcement is checked, so events left over from the previous loop
            // round cannot affect the result.
            AccessibilityEvent said = shadowOf(accessibility).getSentAccessibilityEvents().stream()
                    .filter(e -> e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT).reduce((a, b) -> b).orElseThrow();
            assertEquals(bounds, said.getText().get(0).toString());
            // The refused dialog stays open, so it is closed by hand before the next value is
            // typed.
            dialog.dismiss();
        }
        assertEquals(before, Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis());
    }

    /** One row per active profile; its booking and reminder choices are stored for that profile. */
    @Test
    public void choicesAreStoredPerActiveProfile() {
        RecyclerView rows = page.findViewById(R.id.list);
        // Laying out the list creates its view holders, and draining the looper lets pending work
        // finish before the rows are read.
        layout(rows);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Массаж", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());

        ((Spinner) row.findViewById(R.id.spinnerFirst)).setSelection(Profile.SELECT_OPEM_DIALOG_NOTIFICATION);
        ((Spinner) row.findViewById(R.id.spinnerFourth)).setSelection(3);
        // A second layout and idle let the selection listeners run before the profile's fields are
        // read.
        layout(rows);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Profile.SELECT_OPEM_DIALOG_NOTIFICATION, massage.getPositionRecordSession());
        assertEquals(3, massage.getSelectedTimeSessionReminderNotification());
        assertEquals(0, massage.getSelectPositionNotificationDeleteSession());
    }

    private AlertDialog typePause(String pause) {
        page.findViewById(R.id.textViewSmsReminderPause).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(pause);
        dialog.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
