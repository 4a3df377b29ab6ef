/*
 * Edits one waiting-list Queue entry: the user picks a client from a list screen, a position from
 * a spinner and a comment, and getBundle packs these for ViewModelSaveQueue to apply.
 * setupViewModel creates the client and waiting-list view models before the base setup.
 * observeModel fills the form from the edited queue and wires the save button to save().
 * getListSave returns every entry to store, renumbering the other entries so the edited one sits
 * at its chosen position and positions run contiguously from 1.
 */
package ru.lorvelin.clientBaseNeo.models.queue.save;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListWait;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveQueueActivity extends SaveModelActivity2<Queue> {

    private Spinner spinner;
    private EditText editTextComment;
    private ActivityLauncherHelper2 helperListClient;
    private ViewModelClient viewModelClient;
    private TextView textViewSelectClient;
    /**
     * Supplies the current queue entries, used both to size the position spinner and to renumber
     * the other entries on save.
     */
    private ViewModelListWait listWait;

    @Override
    public List<Model> getListSave(Queue queue) {
        List<Model> list = new ArrayList<>();
        //получаем записи, без текущей
        List<Queue> listWithoutModel = listWait.getListModelsMutableLiveData().getValue().stream().filter(isDifferentQueue(queue)).collect(Collectors.toList());
        // With no other entries, only the edited queue is saved and its position is left as
        // chosen.
        if (listWithoutModel.isEmpty()){
            list.add(queue);
        } else {
            // The list index is position minus 1, so position must lie in 1..size+1. Example: with
            // A(1), B(2), C(3) and B moved to position 1, [A, C] becomes [B, A, C], and
            // setPositions numbers them 1, 2, 3.
            listWithoutModel.add(queue.getPosition() - 1, queue);
            setPositions(listWithoutModel);
            list.addAll(listWithoutModel);
        }
        return list;
    }

    private static Predicate<Queue> isDifferentQueue(Queue queue) {
        return model -> !model.getId().equals(queue.getId());
    }

    private void setPositions(List<Queue> listWithoutModel) {
        for (int i = 0; i < listWithoutModel.size(); i++) {
            Queue queue = listWithoutModel.get(i);
            queue.setPosition(i + 1);
        }
    }

    @Override
    public void observeModel(Queue queue) {
        // Loads the queue's client into viewModelClient; onClientSelected then shows that client's
        // name.
        viewModelClient.setDeliverer(new Deliverer().setIdModel(queue.getIdClient()));
        setupAdapterToSpinner(queue.getPosition());
        EditTextUtil.setTextEditText(editTextComment, queue.getComment());
        findViewById(R.id.buttonSave).setOnClickListener(this::onSaveButtonClick);
    }

    private void onSaveButtonClick(View v) {
        save();
    }

    private void onClientSelected(Client client) {
        if (client != null) {
            textViewSelectClient.setText(client.getDisplay().appearanceNameArchivelStatus());
        }
    }

    private void onSelectClientClick(View v) {
        // Opens ListModelActivity with fragment code 8; the chosen result reaches viewModelClient
        // through setDeliverer, as set up in setupViewModel.
        Deliverer deliverer = new Deliverer().setFragmentCode(8);
        helperListClient.launch(deliverer);
    }

    /**
     * Offers positions 1..max(queue position, listed entries); e.g. position 4 with 3 entries
     * gives 1 to 4. The spinner is zero-based, hence position - 1, and the selection is set only
     * when that entry exists.
     */
    private void setupAdapterToSpinner(int position) {
        List<Integer> list = new ArrayList<>();
        Queue queue = getViewModelSaveModels().getModelMutableLiveData().getValue();
        if (queue != null) {
            for (int i = 1; i <= Math.max(queue.getPosition(), listWait.getListModelsMutableLiveData().getValue().size()); i++) {
                list.add(i);
            }
            ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
            spinner.setAdapter(arrayAdapter);
            if (position > -1 && position <= arrayAdapter.getCount()) {
                spinner.setSelection(position - 1);
            }
        }
    }

    /**
     * Throws the empty-client message when no client is chosen, so no bundle without a client id
     * is built. The spinner holds Integers, so the cast gives the 1-based position; the comment is
     * trimmed.
     */
    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        Client client = viewModelClient.getModelMutableLiveData().getValue();
        if (client == null) {
            throw new IllegalArgumentException(getString(R.string.exception_id_client_empty));
        } else {
            bundle.putString(ViewModelSaveQueue.KEY_CLIENT_ID, client.getId());
        }
        int position = (Integer) spinner.getSelectedItem();
        bundle.putInt(ViewModelSaveQueue.KEY_POSITION, position);
        String comment = editTextComment.getText().toString().trim();
        bundle.putString(ViewModelSaveQueue.KEY_COMMENT, comment);

        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Queue>> getClassViewModelSave() {
        return ViewModelSaveQueue.class;
    }

    @Override
    public void setupView() {
        setTitle("");
        setContentView(R.layout.activity_save_queue);
        textViewSelectClient = findViewById(R.id.textViewSelectClient);
        spinner = findViewById(R.id.spinnnerSaveQueueSelectPosition);
        textViewSelectClient.setOnClickListener(this::onSelectClientClick);
        editTextComment = findViewById(R.id.editTextAddComment);
    }

    /**
     * Both helper view models are created before super.setupViewModel(), so observeModel and
     * getListSave find them set if the base setup calls back into them.
     */
    @Override
    public void setupViewModel() {
        viewModelClient = new ViewModelProvider(this).get(ViewModelClient.class);
        helperListClient = new ActivityLauncherHelper2(this, ListModelActivity.class, viewModelClient::setDeliverer, null);
        viewModelClient.getModelMutableLiveData().observe(this, this::onClientSelected);
        listWait = new ViewModelProvider(this).get(ViewModelListWait.class);
        super.setupViewModel();
    }
}
