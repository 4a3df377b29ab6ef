/*
 * Drives the queue feature through the real UI under Robolectric. The setup stores a profile, a
 * client and one queue entry, starts the main activity, goes to page 2 of the schedule pager,
 * clicks the only row and keeps the card activity that click started. Each test then works on that
 * one card. One reads its fields and deletes the entry through the menu and its confirmation
 * dialog. The other presses the booking button and inspects the intent the card would launch.
 */
package ru.lorvelin.clientBaseNeo.models.queue.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;

public class CardQueueActivityTest extends AppTestBase {

    /**
     * Kept so the booking test can compare it with the client id carried by the new session.
     */
    private Client client;
    /**
     * The card started by the row click in the setup; both tests act on this instance.
     */
    private CardQueueActivity card;

    /** Queue tab → tap the entry of Иванов opens its card. */
    @Before
    public void openCard() throws Exception {
        Profile profile = new Profile();
        profile.setName("Массаж");
        client = new Client();
        client.setSurname("Иванов");
        Queue queue = new Queue();
        // The link uses the id the client already has before store() is called, and the booking
        // test later expects that same id.
        queue.setIdClient(client.getId());
        queue.setPosition(1);
        queue.setComment("после 18:00");
        store(profile, client, queue);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The fragment's view must exist before its RecyclerView can be looked up.
        RecyclerView list = page(main, R.id.viewPagerSchedule, 2, FragmentListListQueue.class).requireView().findViewById(R.id.recyclerListWait);
        // The list fills after startup, so the test waits until it holds exactly the one stored
        // entry before laying out rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Takes the activity that the click asked MainActivity to start, as a CardQueueActivity.
        card = next(main, CardQueueActivity.class);
    }

    /** The card shows the entry; the menu's delete, once confirmed, removes it. */
    @Test
    public void cardShowsTheEntryAndDeletesIt() {
        // The field holds more than the surname, so only the surname is checked.
        assertTrue(((TextView) card.findViewById(R.id.textViewClientSurnameAndName)).getText().toString().contains("Иванов"));
        assertEquals("после 18:00", ((TextView) card.findViewById(R.id.textViewComment)).getText().toString());
        // The label is the position text, a space and the stored position 1; startsWith leaves
        // room for anything after it.
        assertTrue(((TextView) card.findViewById(R.id.textViewPosition)).getText().toString().startsWith(card.getString(R.string.position_queue) + " 1"));

        shadowOf(card).clickMenuItem(R.id.menu_action_card_client_delete);
        // Idling lets the menu handler post the confirmation dialog before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second idle runs the work triggered by the positive button before the table and the
        // result code are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DbManager.getInstance().getDb().getRepositoryQueue().getAllModels().isEmpty());
        // RESULT_OK tells the caller the list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    /** "book" opens the free-slot list (code 11) with a new session for the queued client. */
    @Test
    public void bookOpensTheFreeSlotsForTheClient() {
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its label across the whole window, not by an id, and the first
        // match is clicked.
        card.getWindow().getDecorView().findViewsWithText(buttons, card.getString(R.string.buttonRecordClient), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Nothing is really launched; the test reads the intent Robolectric recorded.
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(ListModelActivity.class.getName(), intent.getComponent().getClassName());
        // Deliverer reads back the fragment code and the packed Session from the intent the card
        // built.
        Deliverer deliverer = new Deliverer().setIntent(intent);
        assertEquals(11, deliverer.getFragmentCode());
        assertEquals(client.getId(), deliverer.getModel(Session.class).getIdClient());
    }
}
