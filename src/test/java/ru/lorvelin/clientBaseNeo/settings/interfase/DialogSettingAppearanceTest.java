/*
 * Tests the appearance dialog opened from the Interface page, index 1 of the settings pager.
 * open() lays out the settings list, clicks the row at a given adapter position (CLIENT or
 * LIST_SESSIONS), drains the looper and returns the view of the first DialogSettingAppearance
 * found. Because open() takes the first match, each test opens only one dialog.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceClient;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListSessions;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

public class DialogSettingAppearanceTest extends AppTestBase {

    /**
     * Adapter positions of the client name row and the session list row in the Interface list.
     */
    private static final int CLIENT = 1, LIST_SESSIONS = 3;

    private SettingsActivity settings;
    private RecyclerView rows;

    @Before
    public void openInterfacePage() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        rows = page(settings, R.id.viewPagerSettings, 1, FragmentInterfaseSetting.class).requireView().findViewById(R.id.recyclerViewSetings);
    }

    /** Interface → client name → "*last name* *first name*" shows its sample and Save stores it. */
    @Test
    public void clientAppearanceIsStored() {
        View dialog = open(CLIENT);
        ((EditText) dialog.findViewById(R.id.editText)).setText("*last name* *first name*");
        // The sample line follows the typed template before any Save, here producing "Олег
        // Петров".
        assertEquals(settings.getString(R.string.sample) + ": Олег Петров", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.buttonRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("*last name* *first name*", Preferences.getPreferences().getSetting(SettingAppearanceClient.class).getValue());
        // After Save no DialogSettingAppearance remains in the fragment manager, so the dialog has
        // closed.
        assertNull(settings.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogSettingAppearance).findFirst().orElse(null));
    }

    /** An empty text disables Save and the sample asks for a template; the left button brings back the default. */
    @Test
    public void emptyTextDisablesSaveAndDefaultRestores() {
        // The stored value is read before the dialog opens, for comparison once the left button
        // has restored the text.
        String stored = Preferences.getPreferences().getSetting(SettingAppearanceListSessions.class).getValue();
        View dialog = open(LIST_SESSIONS);
        EditText text = dialog.findViewById(R.id.editText);
        text.setText("");
        // With empty text the right (save) button is disabled and the sample shows the
        // empty-template message.
        assertFalse(dialog.findViewById(R.id.buttonRight).isEnabled());
        assertEquals(settings.getString(R.string.appearance_empty), ((TextView) dialog.findViewById(R.id.textView)).getText().toString());

        dialog.findViewById(R.id.buttonLeft).performClick();
        // The left button puts the previously stored value back into the field, and storage still
        // holds that same value.
        assertEquals(stored, text.getText().toString());
        assertEquals(stored, Preferences.getPreferences().getSetting(SettingAppearanceListSessions.class).getValue());
    }

    private View open(int row) {
        // Layout first, so that the view holder at the given position exists before it is clicked.
        layout(rows);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogSettingAppearance).findFirst().orElseThrow().requireView();
    }
}
