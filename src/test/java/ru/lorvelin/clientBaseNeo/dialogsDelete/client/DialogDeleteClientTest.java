/*
 * Robolectric tests of the client delete dialog. From a client card, the "Удалить" menu item shows
 * an AlertDialog with a check box that extends the delete to the client's sessions and payments.
 * The client's phones are checked as removed too, while another client's data stays. Cancel keeps
 * everything. A client with no sessions or payments is deleted from the archive list through a
 * dialog without that check box. Dialogs are reached through ShadowDialog.getLatestDialog(), and
 * the looper is run after each button so the delete completes.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.lists.client.ClientsTestBase;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;

public class DialogDeleteClientTest extends ClientsTestBase {

    /** Card → "Удалить", tick "Удалить и все сеансы клиента", "Удалить": the client, its sessions and payments are gone, the card closes. */
    @Test
    public void tickedDeleteRemovesTheClientWithSessionsAndPayments() throws Exception {
        // Иванов gets three sessions, one payment and a phone, and all of them must go. Петрова's
        // session is the control that must survive.
        Client ivanov = client("Иванов", "Иван", "+79123456789");
        session(ivanov, -2, 1000);
        session(ivanov, 3, 1000);
        session(ivanov, 4, 1000);
        payment(ivanov, 500);
        Client petrova = client("Петрова", "Анна");
        Session kept = session(petrova, -1, 700);
        CardClientActivity card = openCard(ivanov);
        clickMenu(card, R.string.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is "Удалить" followed by surname and name; it is trimmed because of
        // surrounding whitespace.
        assertEquals("Удалить Иванов Иван", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().trim());
        // Without the tick the delete would not cover the client's sessions and payments.
        checkBox(dialog).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Db db = DbManager.getInstance().getDb();
        assertNull(db.getRepositoryClients().getById(ivanov.getId()));
        assertEquals(List.of(), db.getRepositorySessions().getListRecordsByClient(ivanov.getId()));
        assertEquals(List.of(), db.getRepositoryPayments().getPaymentsByClientId(ivanov.getId()));
        assertEquals(List.of(), db.getRepositoryPhones().getListPhonesClient(ivanov.getId()));
        assertEquals(List.of(kept.getId()), db.getRepositorySessions().getListRecordsByClient(petrova.getId()).stream().map(Session::getId).toList());
        // The card reports RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
    }

    /** "Отмена" keeps the client; an archived client with no sessions or payments gets no check box and is deleted from the archive dialog. */
    @Test
    public void cancelKeepsAndArchiveDialogDeletes() throws Exception {
        Client ivanov = client("Иванов", "Иван");
        session(ivanov, -1, 1000);
        CardClientActivity card = openCard(ivanov);
        clickMenu(card, R.string.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The check box is offered because the client has a session.
        assertNotNull(checkBox(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Db db = DbManager.getInstance().getDb();
        assertNotNull(db.getRepositoryClients().getById(ivanov.getId()));
        assertEquals(1, db.getRepositorySessions().getListRecordsByClient(ivanov.getId()).size());

        Client petrova = client("Петрова", "Анна");
        petrova.setArchivalc(true);
        store(petrova);
        // Long-pressing the only archived client opens its item menu, and list position 1 is
        // clicked as the delete entry.
        rows(openArchive(openClients()).requireView().findViewById(R.id.list)).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Петрова has no sessions or payments, so the confirmation has no check box.
        assertNull(checkBox(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getRepositoryClients().getById(petrova.getId()));
    }

    /**
     * The check box sits inside the dialog's custom view, so the whole decor view is searched. The
     * result is null when the dialog has none.
     */
    private static CheckBox checkBox(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first CheckBox in child order, or null when the subtree
     * has none.
     */
    private static CheckBox find(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
