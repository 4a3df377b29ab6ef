/*
 * Robolectric tests that drive a session card's delete menu item through its confirmation dialog,
 * then read the repositories to see which of a client's sessions survive. Each test books sessions
 * with the SessionTestBase helpers, opens the dialog through delete, and clicks its buttons. It
 * then calls idle so that work posted by the click runs before the database or the card's result
 * is checked. The checkbox in the dialog's custom area widens the deletion to later sessions, and
 * one test checks that its state does not carry over from a cancelled dialog into the next one.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.lists.session.SessionTestBase;
import ru.lorvelin.clientBaseNeo.models.Session;

public class DialogDeleteSessionTest extends SessionTestBase {

    /** The card's menu delete asks to confirm; Delete with the box off removes this session and its services only. */
    @Test
    public void deleteOneSession() throws Exception {
        // Two sessions of the same client two days apart; the later one must survive, which shows
        // that Delete with the box off stops at the card's own session.
        Session first = book(ivanov, massage, at(10, 0), back);
        Session later = book(ivanov, massage, at(10, 0).plusDays(2), back);
        CardSessionActivity card = card(first);
        AlertDialog dialog = delete(card);
        // The expected title is the title resource, one space, then the session's dialogDelete
        // text, read from appcompat's alertTitle view.
        assertEquals(card.getString(R.string.title_dialog_deleted) + " " + first.getDisplay().dialogDelete(),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // RESULT_OK plus finishing is how the card reports to its caller that its session is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
        assertEquals(List.of(later.getId()), db().getRepositorySessions().getListRecordsByClient(ivanov.getId()).stream().map(Session::getId).toList());
        // Services are checked apart from sessions, by the deleted session's id, because they are
        // separate rows.
        assertTrue(db().getRepositoryService().getListServiceByIdSession(first.getId()).isEmpty());
    }

    /** Cancel deletes nothing; with "delete all future sessions" ticked the later sessions go too. */
    @Test
    public void cancelKeepsAndTheBoxDeletesLaterSessions() throws Exception {
        // Sessions at 9:00 and 11:00 today and one three days later with other arguments; the card
        // opens on 11:00, so 9:00 is earlier and must be kept.
        book(ivanov, massage, at(9, 0), back);
        Session second = book(ivanov, massage, at(11, 0), back);
        book(ivanov, speech, at(10, 0).plusDays(3), warmUp);
        CardSessionActivity card = card(second);
        // Negative button first: after it all three sessions must still be stored.
        delete(card).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, db().getRepositorySessions().getListRecordsByClient(ivanov.getId()).size());

        // A fresh dialog on the same card, which is still open after the cancel.
        AlertDialog dialog = delete(card);
        CheckBox future = findCheckBox(dialog);
        assertEquals(card.getString(R.string.delete_all_future_sessions), future.getText().toString());
        future.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Compared by time because only the 9:00 session may remain; both 11:00 and the session
        // three days later are gone.
        assertEquals(List.of(at(9, 0)), db().getRepositorySessions().getListRecordsByClient(ivanov.getId()).stream().map(Session::getDateTime).toList());
    }

    /** A box ticked in a cancelled dialog is forgotten: the next Delete with the box off removes this session only. */
    @Test
    public void aBoxTickedThenCancelledDeletesOnlyThisSession() throws Exception {
        Session first = book(ivanov, massage, at(10, 0), back);
        Session later = book(ivanov, massage, at(10, 0).plusDays(2), back);
        CardSessionActivity card = card(first);
        // Tick the box in a first dialog, then cancel it, so the next dialog shows whether the
        // tick was remembered.
        AlertDialog cancelled = delete(card);
        findCheckBox(cancelled).performClick();
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The box is left untouched here, so only the card's session may go and the later one
        // stays.
        delete(card).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(later.getId()), db().getRepositorySessions().getListRecordsByClient(ivanov.getId()).stream().map(Session::getId).toList());
    }

    /**
     * Builds the card's options menu into a standalone MenuBuilder and passes the delete item
     * straight to onOptionsItemSelected; idle lets the dialog show before dialog() fetches it.
     */
    private static AlertDialog delete(CardSessionActivity card) {
        MenuBuilder menu = new MenuBuilder(card);
        card.onCreateOptionsMenu(menu);
        card.onOptionsItemSelected(menu.findItem(R.id.menu_action_card_client_delete));
        idle();
        return dialog();
    }

    /**
     * The checkbox is the first child of the first child of appcompat's custom frame, so a change
     * to the dialog's custom layout nesting breaks this cast.
     */
    private static CheckBox findCheckBox(AlertDialog dialog) {
        android.view.ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        return (CheckBox) ((android.view.ViewGroup) custom.getChildAt(0)).getChildAt(0);
    }
}
