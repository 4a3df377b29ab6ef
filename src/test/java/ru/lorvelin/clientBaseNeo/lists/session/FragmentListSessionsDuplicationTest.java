/*
 * Exercises duplication of a session from its card. The card opens the slot list in duplication
 * mode, and tapping a slot copies the session there. A slot too short for the copy prompts to cut
 * the copy's services back. Each screen's result is handed back to the screen that opened it with
 * giveBack, and the card closes once the copy is made.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionNotClientNotifyActivity;

public class FragmentListSessionsDuplicationTest extends SessionTestBase {

    /** Duplicate on the card opens code 13 on the next day; tapping 11:00 stores a copy with its services and closes the card. */
    @Test
    public void duplicateIntoAFreeSlot() throws Exception {
        // The original, at 10:00 on day, carries two services: back and warmUp.
        CardSessionActivity card = card(book(ivanov, massage, at(10, 0), back, warmUp));
        card.findViewById(R.id.buttonDouplication).performClick();
        ListModelActivity slots = next(card, ListModelActivity.class);
        assertEquals(ListModelActivity.LIST_SESSIONS_DUPLICATION, code(slots));
        // A plain tap copies at once, and the slot list finishes without opening the form.
        row(slots.findViewById(R.id.list), "11:00").performClick();
        assertTrue(slots.isFinishing());
        giveBack(card, slots);
        assertTrue(card.isFinishing());

        Session copy = sessionsOn(day.plusDays(1)).get(0);
        assertEquals(at(11, 0).plusDays(1), copy.getDateTime());
        assertEquals(ivanov.getId(), copy.getIdClient());
        assertEquals(List.of("Массаж спины", "Разминка"), copy.getListServices().stream().map(Service::getName).sorted().toList());
        // The original stays where it was, so day still holds exactly one session.
        assertEquals(1, sessionsOn(day).size());
    }

    /** A slot the copy would overrun offers to cut its services back to the gap; a long press opens the form instead. */
    @Test
    public void tooLongACopyIsCutBack() throws Exception {
        LocalDate next = day.plusDays(1);
        // Петров's 11:30 booking on the next day leaves only 30 minutes after 11:00, less than the
        // massage copy needs.
        book(petrov, speech, next.atTime(11, 30), warmUp);
        CardSessionActivity card = card(book(ivanov, massage, at(10, 0), back));
        card.findViewById(R.id.buttonDouplication).performClick();
        ListModelActivity slots = next(card, ListModelActivity.class);
        row(slots.findViewById(R.id.list), "11:00").performClick();
        String title = ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        assertTrue(title, title.startsWith(slots.getString(R.string.intersection_save_session)) && title.contains("11:30 Петров"));
        // The offered length is the gap from 11:00 to Петров's 11:30.
        assertEquals("Сократить услуги до: 30мин.?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Session copy = sessionsOn(next).get(0);
        assertEquals(next.atTime(11, 0), copy.getDateTime());
        // Accepting stores the copy at 11:00, cut to 30 minutes.
        assertEquals(30, copy.duration());

        // The slot list is rebuilt from its own intent because the first one has finished.
        ListModelActivity again = Robolectric.buildActivity(ListModelActivity.class, slots.getIntent()).setup().visible().get();
        row(again.findViewById(R.id.list), "09:00").performLongClick();
        SaveSessionNotClientNotifyActivity save = next(again, SaveSessionNotClientNotifyActivity.class);
        // Finding the Массаж спины row is itself the check that the form opened by the long press
        // carries the original's services.
        row(save.findViewById(R.id.recyclerViewAddRecordListServices), "Массаж спины");
    }
}
