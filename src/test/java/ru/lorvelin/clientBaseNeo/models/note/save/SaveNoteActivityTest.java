/*
 * Fills the add-note form opened from the notes tab and checks what Save stores or refuses. Title,
 * text and client are written to the notes repository. Each invalid field gets its own toast, and
 * nothing is saved.
 */
package ru.lorvelin.clientBaseNeo.models.note.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;

public class SaveNoteActivityTest extends MoneyTestBase {

    /** Notes tab → add: title "Аллергия", a text and a client, Save stores the note linked to the client. */
    @Test
    public void addNoteLinkedToClient() throws Exception {
        Client client = client("Иван");
        store(client);
        // The form is opened as the tab's add button opens it.
        SaveNoteActivity save = addFrom(FragmentListNotes.class, SaveNoteActivity.class);
        ((EditText) save.findViewById(R.id.title)).setText("Аллергия");
        ((EditText) save.findViewById(R.id.note)).setText("На масло лаванды");
        // Links the client through the client picker.
        pickClient(save, "Иван");
        save.findViewById(R.id.save).performClick();

        List<Note> notes = db().getRepositoryNotes().getAllModels();
        assertEquals(1, notes.size());
        assertEquals("Аллергия", notes.get(0).getTitle());
        assertEquals("На масло лаванды", notes.get(0).getNote());
        assertEquals(client.getId(), notes.get(0).getIdClient());
        // A successful save sets RESULT_OK for the tab that started the form.
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
    }

    /** An empty title or text and a title over 70 characters are refused; 70 fit, and a long-press unlinks the client. */
    @Test
    public void titleAndTextLimitsAndUnlinkingTheClient() throws Exception {
        store(client("Иван"));
        SaveNoteActivity save = addFrom(FragmentListNotes.class, SaveNoteActivity.class);
        EditText title = save.findViewById(R.id.title), text = save.findViewById(R.id.note);
        text.setText("На масло лаванды");
        // The title is still empty here, so that message comes first.
        save.findViewById(R.id.save).performClick();
        assertEquals("заголовок не может быть пустым", ShadowToast.getTextOfLatestToast());
        // At 71 characters the message reports the length found and the 70 allowed.
        title.setText("а".repeat(71));
        save.findViewById(R.id.save).performClick();
        assertEquals("превышен размер заголовка: 71, максимальный размер: 70", ShadowToast.getTextOfLatestToast());
        // 70 characters pass the title check, so the next refusal comes from the text.
        title.setText("а".repeat(70));
        // Two spaces count as empty text, so the check looks past whitespace.
        text.setText("  ");
        save.findViewById(R.id.save).performClick();
        assertEquals("заметка не может быть пустой", ShadowToast.getTextOfLatestToast());
        // None of the three refused saves wrote a note.
        assertTrue(db().getRepositoryNotes().getAllModels().isEmpty());

        pickClient(save, "Иван");
        TextView label = save.findViewById(R.id.selectClient);
        // A long press on the client label drops the link and restores the prompt text.
        label.performLongClick();
        assertEquals(save.getString(R.string.select_client_2), label.getText().toString());
        text.setText("На масло лаванды");
        save.findViewById(R.id.save).performClick();
        Note note = db().getRepositoryNotes().getAllModels().get(0);
        // The 70-character title is stored whole.
        assertEquals(70, note.getTitle().length());
        // No client id is stored after the unlink.
        assertNull(note.getIdClient());
    }
}
