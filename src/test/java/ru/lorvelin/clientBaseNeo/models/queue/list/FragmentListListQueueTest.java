/*
 * Checks adding a client to the queue from the queue tab. The setup stores a profile, two clients
 * and an entry holding Иванов at position 1, then opens the save screen through the tab's add
 * button. One test runs the whole flow: it picks a client through the list activity launched for a
 * result, hands the picker's result back by hand, chooses position and comment, saves, and checks
 * the reordered rows. The other presses save with nothing chosen. Both read the queue table
 * through DbManager after the screen has acted.
 */
package ru.lorvelin.clientBaseNeo.models.queue.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueActivity;

public class FragmentListListQueueTest extends AppTestBase {

    /**
     * Kept so the refusal test can resolve the expected toast text.
     */
    private MainActivity main;
    /**
     * The save screen started by the add button; both tests drive it directly.
     */
    private SaveQueueActivity save;

    /** Opens Queue tab → add, with Иванов already first in the queue and Петров not queued. */
    @Before
    public void openSaveQueue() {
        Profile profile = new Profile();
        profile.setName("Массаж");
        // client() gives each one the name Иван as well as a surname.
        Client ivanov = client("Иванов");
        Queue queued = new Queue();
        queued.setIdClient(ivanov.getId());
        queued.setPosition(1);
        // Петров is stored with no queue row, which makes him the only candidate the picker should
        // list.
        store(profile, ivanov, client("Петров"), queued);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        page(main, R.id.viewPagerSchedule, 2, FragmentListListQueue.class).requireView().findViewById(R.id.buttonAddQueue).performClick();
        save = next(main, SaveQueueActivity.class);
    }

    /** Pick a client (code 8 lists only clients not queued), position 1 and a comment: the others move down. */
    @Test
    public void clientPutFirstMovesTheOthersDown() throws Exception {
        save.findViewById(R.id.textViewSelectClient).performClick();
        // The picker does not start by itself; its intent is taken from the shadow and the
        // activity is built by hand below.
        Intent pick = shadowOf(save).getNextStartedActivity();
        assertEquals(8, new Deliverer().setIntent(pick).getFragmentCode());
        // Built from the captured intent, the picker gets the same fragment code and extras the
        // save screen sent.
        ListModelActivity picker = Robolectric.buildActivity(ListModelActivity.class, pick).setup().visible().get();
        RecyclerView clients = picker.findViewById(R.id.list);
        waitFor(() -> clients.getAdapter().getItemCount() > 0);
        layout(clients);
        // Exactly one row, because Иванов is already queued and only Петров is left.
        assertEquals(1, clients.getAdapter().getItemCount());
        clients.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not pass results between activities, so the picker's result intent is
        // fed back to the save screen by hand with RESULT_OK.
        shadowOf(save).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Idling lets the save screen apply the returned client before its label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) save.findViewById(R.id.textViewSelectClient)).getText().toString().contains("Петров"));

        Spinner position = save.findViewById(R.id.spinnnerSaveQueueSelectPosition);
        // With one entry already queued there are two positions, 1 and 2; index 0 picks position
        // 1.
        assertEquals(2, position.getAdapter().getCount());
        position.setSelection(0);
        ((EditText) save.findViewById(R.id.editTextAddComment)).setText("после 18:00");
        save.findViewById(R.id.buttonSave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // Rows are sorted by position, so the check does not depend on the order getAllModels
        // returns.
        List<Queue> queue = DbManager.getInstance().getDb().getRepositoryQueue().getAllModels().stream()
                .sorted(Comparator.comparingInt(Queue::getPosition)).toList();
        // Петров taking position 1 pushes Иванов from 1 to 2, giving [Петров, Иванов] at [1, 2].
        assertEquals(List.of("Петров", "Иванов"), queue.stream().map(q -> q.getClient().getSurname()).toList());
        assertEquals(List.of(1, 2), queue.stream().map(Queue::getPosition).toList());
        // After sorting, the first row is the new entry, which carries the comment.
        assertEquals("после 18:00", queue.get(0).getComment());
    }

    /** Saving with no client chosen is refused and nothing is stored. */
    @Test
    public void noClientIsRefused() {
        save.findViewById(R.id.buttonSave).performClick();
        // The refusal appears as a toast with the empty-client message.
        assertEquals(main.getString(R.string.exception_id_client_empty), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the user can still pick a client.
        assertFalse(save.isFinishing());
        // Only the entry stored in the setup remains.
        assertEquals(1, DbManager.getInstance().getDb().getRepositoryQueue().getAllModels().size());
    }

    /**
     * Builds a client with the given surname and the name Иван; the caller stores it.
     */
    private static Client client(String surname) {
        Client client = new Client();
        client.setSurname(surname);
        client.setName("Иван");
        return client;
    }
}
