/*
 * Edits a note's title, body and optional client. setupViewModel creates a client ViewModel whose
 * LiveData holds the selected client and updates the select-client label; the note ViewModel from
 * the base class feeds observeModel, which fills the fields and passes the note's client id on. On
 * save, getBundle collects the trimmed fields and the current client's id, and ViewModelSaveNote
 * copies them onto the note. A long press, or the matching accessibility action, clears the
 * selected client.
 */
package ru.lorvelin.clientBaseNeo.models.note.save;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveNoteActivity extends SaveModelActivity2<Note> {
    private EditText editTextTitle, editTextNote;
    private TextView textViewSelectClient;
    private ViewModelClient viewModelClient;
    private ActivityLauncherHelper2 helperSelectClient;

    /**
     * Sending the client id to viewModelClient makes the label show the note's existing client
     * when editing.
     */
    @Override
    public void observeModel(Note model) {
        EditTextUtil.setTextEditText(editTextTitle, model.getTitle());
        EditTextUtil.setTextEditText(editTextNote, model.getNote());
        viewModelClient.setDeliverer(new Deliverer().setIdModel(model.getIdClient()));
    }

    /**
     * The client id key is left out when no client is selected, so the ViewModel reads null for it
     * and the note is unlinked.
     */
    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ViewModelSaveNote.KEY_TITLE, editTextTitle.getText().toString().trim());
        bundle.putString(ViewModelSaveNote.KEY_NOTE, editTextNote.getText().toString().trim());
        Client client = viewModelClient.getModelMutableLiveData().getValue();
        if (client != null) {
            bundle.putString(ViewModelSaveNote.KEY_ID_CLIENT, client.getId());
        }
        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Note>> getClassViewModelSave() {
        return ViewModelSaveNote.class;
    }

    @Override
    public void setupView() {
        setContentView(R.layout.save_note);
        setTitle("");
        editTextTitle = findViewById(R.id.title);
        editTextNote = findViewById(R.id.note);

        textViewSelectClient = findViewById(R.id.selectClient);
        textViewSelectClient.setOnClickListener(v -> launchSelectClient(v));
        textViewSelectClient.setOnLongClickListener(v -> handleSelectClientLongClick(v));

        ((Button) findViewById(R.id.save)).setOnClickListener(v -> onSaveButtonClick(v));
    }

    /**
     * observeModel dereferences viewModelClient, so it must be created before the base setup can
     * deliver a model.
     */
    @Override
    public void setupViewModel() {
        viewModelClient = new ViewModelProvider(this).get(ViewModelClient.class);
        viewModelClient.getModelMutableLiveData().observe(this, this::updateSelectClientText);
        // viewModelClient::setDeliverer is passed as the callback, connecting the client chosen in
        // the list screen to the client LiveData.
        helperSelectClient = new ActivityLauncherHelper2(this,
                ListModelActivity.class,
                viewModelClient::setDeliverer, null);
        super.setupViewModel();
    }

    private void launchSelectClient(View view) {
        helperSelectClient.launch(new Deliverer().setFragmentCode(9));
    }

    private boolean handleSelectClientLongClick(View view) {
        return onLongClickSelectClient();
    }

    private void onSaveButtonClick(View view) {
        save();
    }

    /**
     * With a client, the label shows its name plus a cancel hint and gets the Delegat so
     * accessibility users can clear it; with none, the delegate is removed.
     */
    private void updateSelectClientText(Client client) {
        if (client == null) {
            textViewSelectClient.setText(R.string.select_client_2);
            textViewSelectClient.setAccessibilityDelegate(null);
        } else {
            textViewSelectClient.setText(client.getDisplay().appearanceNameArchivelStatus() +
                    getString(R.string.cancel_select));
            textViewSelectClient.setAccessibilityDelegate(new Delegat());
        }
    }

    /**
     * Returns true only when a client was selected, so a long press on an empty selection is not
     * consumed; otherwise it replaces the deliverer with an empty one, vibrates and announces the
     * label text.
     */
    private boolean onLongClickSelectClient() {
        Client client = viewModelClient.getModelMutableLiveData().getValue();
        if (client != null) {
            viewModelClient.setDeliverer(new Deliverer());
            Sound.vibrateDevice(getApplicationContext());
            textViewSelectClient.announceForAccessibility(textViewSelectClient.getText());
        }
        return client != null;
    }

    // Adds an accessibility action that clears the selected client
    public class Delegat extends View.AccessibilityDelegate {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            // The action is offered only while a client is selected, matching when the long press
            // does anything.
            if (viewModelClient.getModelMutableLiveData().getValue() != null) {
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        R.id.action_change_time, getString(R.string.delete_select_client)));
            }
            super.onInitializeAccessibilityNodeInfo(host, info);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == R.id.action_change_time) {
                SaveNoteActivity.this.onLongClickSelectClient();
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }
}
