/*
 * Books a session from a client card. The card's sessions tab opens the slot list in insert mode,
 * and a free slot opens the save form with the client already chosen. Saving stores the session
 * and closes the slot list with RESULT_OK. The form's result is handed back to the slot list with
 * giveBack before the list is checked as finished.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListSessions;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;

public class FragmentListSessionInsertSessionClientTest extends SessionTestBase {

    /** Client card → Sessions → add opens code 11; the free 12:00 slot opens the form with the client set; Save books it. */
    @Test
    public void bookForAKnownClient() throws Exception {
        FragmentCardClientListSessions tab = sessionsTab(ivanov);
        tab.requireView().findViewById(R.id.buttonKeys).performClick();
        ListModelActivity slots = next(tab.requireActivity(), ListModelActivity.class);
        assertEquals(ListModelActivity.INSERT_SESSION, code(slots));
        View list = fragment(slots, FragmentListSessionInsertSessionClient.class).requireView();
        // The list is moved a day forward before the 12:00 slot is tapped, and the stored session
        // is then looked up on day.
        nextDay(list);
        row(list.findViewById(R.id.list), "12:00").performClick();

        SaveSessionActivity save = next(slots, SaveSessionActivity.class);
        assertTrue(((TextView) save.findViewById(R.id.textViewAddRecordSelectClient)).getText().toString().startsWith("Иванов Иван"));
        // A service template named Разминка is picked through the select-template list before
        // saving.
        pick(save, R.id.buttonAddRecordAddService, ListModelActivity.SELECT_SERVICE_TEMPLATE, "Разминка");
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        giveBack(slots, save);

        assertTrue(slots.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slots).getResultCode());
        Session session = sessionsOn(day).get(0);
        assertEquals(at(12, 0), session.getDateTime());
        assertEquals(ivanov.getId(), session.getIdClient());
        assertEquals("Разминка", session.getListServices().get(0).getName());
    }
}
