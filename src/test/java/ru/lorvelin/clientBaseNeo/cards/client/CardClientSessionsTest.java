/*
 * Robolectric tests of a client card's sessions tab. The tab shows summary rows, and clicking one
 * opens DialogCardClientListSessions with the matching sessions. In that dialog a long-press
 * starts multi-selection, and deleting with confirmation removes the selected sessions from the
 * database. Data and navigation go through helpers inherited from SessionTestBase, and idle() runs
 * the pending main-thread work after each click.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.lists.session.SessionTestBase;
import ru.lorvelin.clientBaseNeo.models.Session;

public class CardClientSessionsTest extends SessionTestBase {

    /** Sessions tab rows (total, past, future, per profile, per course); "future" → long-press two → delete → yes. */
    @Test
    public void futureSessionsAreDeletedAsAGroup() throws Exception {
        // The session booked yesterday is the only one that can count as past. The assertions
        // below expect the two at(...) bookings to count as future, giving 1 past and 2 future.
        Session past = book(ivanov, massage, LocalDate.now().minusDays(1).atTime(10, 0), back);
        book(ivanov, massage, at(10, 0), back);
        book(ivanov, speech, at(12, 0), warmUp);
        FragmentCardClientListSessions tab = sessionsTab(ivanov);
        RecyclerView rows = tab.requireView().findViewById(R.id.list);
        // The result is unused; the lookup serves as a check that a row for course 3 is present.
        row(rows, "Курс 3");
        List<String> texts = rows(rows);
        // The first four rows come in a fixed order: help text, totals (three sessions in three
        // courses), past count, future count. The per-profile rows come after them in an
        // unasserted order, so the next line checks them with containsAll.
        assertEquals(List.of(tab.getString(R.string.help_message_2), "3 сеанс(ов) 3 курс(ов)", "Прошедшие сеансы: 1", "Будущие сеансы: 2"),
                texts.subList(0, 4));
        assertTrue(texts.containsAll(List.of("Массаж: 2 сеанс(ов)", "Логопед: 1 сеанс(ов)")));
        // The future-group row is sessions_3 followed by its count, here 2. Clicking it opens the
        // dialog limited to those two sessions.
        row(rows, tab.getString(R.string.sessions_3) + ": 2").performClick();
        idle();
        View dialog = fragment(tab.requireActivity(), DialogCardClientListSessions.class).requireView();
        RecyclerView sessions = dialog.findViewById(R.id.list);
        assertEquals(2, sessions.getAdapter().getItemCount());
        // A long-press enters selection mode and shows the selection panel. While selection is on,
        // the plain click on "Разминка" adds that row instead of opening its card.
        row(sessions, "Массаж спины").performLongClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.panel_selection).getVisibility());
        row(sessions, "Разминка").performClick();
        dialog.findViewById(R.id.buttonDelete).performClick();
        // The confirmation title carries the number of selected sessions, 2.
        assertEquals("Удалить 2 сеанс(ов)", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only yesterday's session remains, so the delete touched just the future group.
        assertEquals(List.of(past), db().getRepositorySessions().getListRecordsByClient(ivanov.getId()));
    }

    /** All sessions → long-press one → delete → yes: the dialog leaves selection, and a remaining row opens its card. */
    @Test
    public void rowsOpenCardsAgainAfterDeletingSome() throws Exception {
        book(ivanov, massage, at(10, 0), back);
        book(ivanov, speech, at(12, 0), warmUp);
        FragmentCardClientListSessions tab = sessionsTab(ivanov);
        // "курс(ов)" matches the totals row, which opens the dialog with all the client's
        // sessions.
        row(tab.requireView().findViewById(R.id.list), "курс(ов)").performClick();
        idle();
        View dialog = fragment(tab.requireActivity(), DialogCardClientListSessions.class).requireView();
        RecyclerView sessions = dialog.findViewById(R.id.list);
        row(sessions, "Разминка").performLongClick();
        dialog.findViewById(R.id.buttonDelete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After the delete the panel is hidden. So the next click on a remaining row opens a card
        // instead of toggling selection.
        assertEquals(View.GONE, dialog.findViewById(R.id.panel_selection).getVisibility());
        row(sessions, "Массаж спины").performClick();
        assertEquals(CardSessionActivity.class.getName(), shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A session of a profile with access off does not open (toast close_profile_access); an open one opens its card. */
    @Test
    public void sessionOfAClosedProfileDoesNotOpen() throws Exception {
        book(ivanov, massage, at(10, 0), back);
        book(ivanov, speech, at(12, 0), warmUp);
        // Only the in-memory profile is changed; the test relies on the tab reading access from
        // this object.
        speech.setAccess(false);
        FragmentCardClientListSessions tab = sessionsTab(ivanov);
        row(tab.requireView().findViewById(R.id.list), "курс(ов)").performClick();
        idle();
        RecyclerView sessions = fragment(tab.requireActivity(), DialogCardClientListSessions.class).requireView().findViewById(R.id.list);
        row(sessions, "Логопед").performClick();
        assertEquals(tab.getString(R.string.close_profile_access), toast());
        // A refused session starts no activity, so the next started activity is still null.
        assertNull(shadowOf(tab.requireActivity()).getNextStartedActivity());
        row(sessions, "Массаж").performClick();
        assertEquals(CardSessionActivity.class.getName(), shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
