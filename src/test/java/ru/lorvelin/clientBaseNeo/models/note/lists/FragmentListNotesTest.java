/*
 * Walks the notes tab. A search narrows the list, and a tapped note opens its card. The card's
 * delete, once confirmed, removes that note and closes the card, leaving the other note stored.
 */
package ru.lorvelin.clientBaseNeo.models.note.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;


import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.card.CardNoteActivity;

public class FragmentListNotesTest extends MoneyTestBase {

    /** The search box filters by title; a tapped note opens its card with title, lines and client, whose delete removes it and closes the card. */
    @Test
    public void searchOpenAndDeleteANote() throws Exception {
        Client client = client("Иван");
        // One note is linked to the client and has two lines of text; the other has no client.
        store(client, note("Аллергия", "На масло лаванды\nИ на мёд", client), note("Противопоказания", "Давление", null));
        FragmentListNotes notes = tab(FragmentListNotes.class);
        View view = notes.requireView();
        // Waits until the unlinked note is listed, so the search below is seen to hide it.
        row(view, "Противопоказания");
        // The lower-case query still finds "Аллергия", so the match ignores case.
        search(view.findViewById(R.id.search), "алл");
        assertFalse(shows(view, "Противопоказания"));

        row(view, "Аллергия").performClick();
        CardNoteActivity card = next(notes.requireActivity(), CardNoteActivity.class);
        // The card fills its fields after opening, so the title is awaited.
        waitFor(() -> ((TextView) card.findViewById(R.id.title)).length() > 0);
        assertEquals("Аллергия", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.client)).getText().toString().contains("Иван"));
        View lines = card.findViewById(R.id.note);
        // Lays out the lines view so find can reach the second line's row.
        layout(lines);
        assertTrue(find(lines, "И на мёд") != null);

        shadowOf(card).clickMenuItem(R.id.menu_action_card_client_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // The note is deleted only after this confirmation.
        confirm();
        waitFor(card::isFinishing);
        assertTrue(card.isFinishing());
        assertEquals(1, db().getRepositoryNotes().getAllModels().size());
        // The unlinked note is the one left.
        assertEquals("Противопоказания", db().getRepositoryNotes().getAllModels().get(0).getTitle());
    }

    /**
     * The client link is set only when a client is given; otherwise the id is left unset.
     */
    private static Note note(String title, String text, Client client) {
        Note note = new Note();
        note.setTitle(title);
        note.setNote(text);
        if (client != null) note.setIdClient(client.getId());
        return note;
    }
}
