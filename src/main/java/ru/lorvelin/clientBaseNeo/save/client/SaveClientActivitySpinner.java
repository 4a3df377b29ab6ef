/*
 * A client form with a spinner that picks what to do after a save. Once the save finishes, spinner
 * position 1 opens `ListModelActivity` with a new session for the client, and position 2 opens
 * `SaveQueueClientEnableActivity` with a new queue entry placed at the end. Any other position
 * adds nothing. The follow-up is started before the base class handles the result.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueClientEnableActivity;

public class SaveClientActivitySpinner extends SaveClientActivity {
    /**
     * These match item positions in `R.array.spinnerSaveClient`.
     */
    private static final int INSERT_SESSION = 1;
    private static final int INSERT_QUEUE = 2;
    private ActivityLauncherHelper2 halperInsertSession;
    private ActivityLauncherHelper helperSaveQueue;
    private Spinner spinnerSelect;

    @Override
    public int getLayOut() {
        return R.layout.save_client_spinner;
    }

    private ArrayAdapter<String> getAdapter() {
        String[] objectsArray = getResources().getStringArray(R.array.spinnerSaveClient);
        // The strings are wrapped in an unmodifiable list and each is shown with
        // `simple_list_item_1`.
        List<String> listString = Collections.unmodifiableList(Arrays.
                stream(objectsArray).
                collect(Collectors.toList()));
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listString);
    }

    @Override
    public void setupView() {
        super.setupView();
        spinnerSelect = findViewById(R.id.spinnerSaveClientSelectAction);
        spinnerSelect.setAdapter(getAdapter());
        // Neither launcher gets a result callback, so this screen ignores what the launched
        // activity returns.
        halperInsertSession = new ActivityLauncherHelper2(this,
                ListModelActivity.class,
                null,
                null);
        helperSaveQueue = new ActivityLauncherHelper(this, SaveQueueClientEnableActivity.class, null);
    }

    @Override
    public void successSave(boolean success) {
        // `selectedSpinner` runs whatever the value of `success`.
        selectedSpinner();
        super.successSave(success);
    }

    private void selectedSpinner() {
        int position = spinnerSelect.getSelectedItemPosition();
        if (position == INSERT_SESSION) {
            insertSession();
        } else if (position == INSERT_QUEUE) {
            insertQueue();
        }
    }

    private void insertSession() {
        Client client = getViewModelSaveModels().getModelMutableLiveData().getValue();
        Session session = new Session();
        // The session only carries the client's id; it is passed with fragment code 11.
        session.setIdClient(client.getId());
        halperInsertSession.launch(new Deliverer().setFragmentCode(11).setModel(session));
    }

    private void insertQueue() {
        Client client = getViewModelSaveModels().getModelMutableLiveData().getValue();
        Queue queue = new Queue();
        queue.setIdClient(client.getId());
        // The position is the number of stored queue entries plus one: with 4 entries the new one
        // gets position 5, which is last.
        queue.setPosition(getViewModelSaveModels().getDb().getRepositoryQueue().getAllModels().size() + 1);
        helperSaveQueue.startActivity(queue);
    }
}
