/*
 * Tests the message template list opened from the Communication settings page and compares it with
 * the templates stored in preferences. Each step that opens, saves or deletes something is
 * followed by draining the main looper, because the dialogs and list updates appear only after
 * posted work runs. fragment() returns the newest fragment of a given type, so after several
 * dialogs have been opened the most recent one is the one driven.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.messageTemplates.SettingTemplateList;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

public class DialogListMessageTemplatesTest extends MoneyTestBase {

    private SettingsActivity settings;
    private View list;

    /** Settings → Communication → message templates. */
    @Before
    public void openTemplates() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        ((ViewPager2) settings.findViewById(R.id.viewPagerSettings)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        fragment(CommunicationSettingFragment.class).requireView().findViewById(R.id.button_message_templates).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment(DialogListMessageTemplates.class).requireView();
    }

    /** A new template "Напоминание" with its text is stored and listed. */
    @Test
    public void addedTemplateIsStoredAndListed() throws Exception {
        // Five templates exist before any are added, so the new one becomes the sixth row and
        // index 5 in storage.
        assertEquals(5, rows());
        add("Напоминание", "Здравствуйте, *first name*, ждём вас *session date2* в *session time*");
        assertEquals(6, rows());
        row(list, "Напоминание");
        MessageTemplate stored = stored().get(5);
        assertEquals("Напоминание", stored.getTitle());
        assertEquals("Здравствуйте, *first name*, ждём вас *session date2* в *session time*", stored.getTemplate());
    }

    /** Each stored template is listed once after adds and a delete; empty text is refused; built-in ones keep title and delete locked; keys copy a placeholder. */
    @Test
    public void listShowsStoredTemplatesOnceAndChecksEdits() throws Exception {
        // Two adds take the count from 5 to 7; deleting one after confirming brings both the list
        // and storage down to 6.
        add("Скидка", "Скидка 10%");
        add("Акция", "Приведи друга");
        assertEquals(7, rows());
        // Tapping a row opens the same add dialog filled for editing, and its delete button needs
        // a confirmation.
        row(list, "Скидка").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(DialogAddMessageTemplate.class).requireView().findViewById(R.id.buttonDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertEquals(6, rows());
        assertFalse(shows(list, "Скидка"));
        assertTrue(stored().stream().noneMatch(t -> t.getTitle().equals("Скидка")));

        // Text made of one space counts as empty and is refused with a toast, and the stored count
        // stays at 6.
        add("Пустой", " ");
        assertEquals("Текст шаблона не может быть пустым", ShadowToast.getTextOfLatestToast());
        assertEquals(6, stored().size());

        // The built-in template, found by its title string, opens with the title field and the
        // delete button disabled.
        row(list, settings.getString(R.string.title_template_message_record_session)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View builtIn = fragment(DialogAddMessageTemplate.class).requireView();
        assertFalse(builtIn.findViewById(R.id.editTextTitle).isEnabled());
        assertFalse(builtIn.findViewById(R.id.buttonDelete).isEnabled());
        // The keys button lists placeholders; choosing "*first name*" puts it on the clipboard and
        // shows a copy toast.
        builtIn.findViewById(R.id.buttonKeys).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogItem("*first name* - " + settings.getString(R.string.faq_key_name));
        assertEquals(settings.getString(R.string.copy_1) + ": *first name*", ShadowToast.getTextOfLatestToast());
        assertEquals("*first name*", settings.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens a new template with the add button, types title, text and the same text for the representative, and presses Save. */
    private void add(String title, String text) {
        list.findViewById(R.id.buttonAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = fragment(DialogAddMessageTemplate.class).requireView();
        ((EditText) dialog.findViewById(R.id.editTextTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editTextMessage)).setText(text);
        ((EditText) dialog.findViewById(R.id.editTextRepresentative)).setText(text);
        dialog.findViewById(R.id.buttonSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        // Counts the adapter's items, not the row views on screen.
        return ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    private static List<MessageTemplate> stored() {
        // Reads straight from preferences, so it shows what was stored rather than what the list
        // displays.
        return Preferences.getPreferences().getSetting(SettingTemplateList.class).getMessageTemplates();
    }

    /** The last added fragment of that type on the settings screen. */
    private <F extends Fragment> F fragment(Class<F> type) {
        List<Fragment> fragments = settings.getSupportFragmentManager().getFragments();
        // Walks from the end so that the newest match wins; if none is present, the AssertionError
        // carrying the type name fails the test.
        for (int i = fragments.size() - 1; i >= 0; i--)
            if (type.isInstance(fragments.get(i))) return type.cast(fragments.get(i));
        throw new AssertionError(type.getName());
    }
}
