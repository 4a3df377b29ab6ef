/*
 * Shows one saved note read-only: the title, the body split into one list row per line, and the
 * linked client if there is one. The base card class supplies the note through the ViewModel named
 * by getClassViewModelModel and calls setModel and setView. Setting a note hands its client id to
 * a second ViewModel, whose LiveData drives the client label, and tapping that label opens the
 * client's card. Edit and delete are wired through SaveNoteActivity and DialogDeletedNote.
 */
package ru.lorvelin.clientBaseNeo.models.note.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.cards.CardModelActivity;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.delete.DialogDeletedNote;
import ru.lorvelin.clientBaseNeo.models.note.save.SaveNoteActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelNote;

/**
 * The activity is its own adapter listener, so each body line is bound straight into a TextView
 * row.
 */
public class CardNoteActivity extends CardModelActivity<Note>
        implements Adapter.Listener<String, TextView> {
    private final Adapter<String, TextView> adapter = new Adapter<>(this);
    private ActivityLauncherHelper helperCardClient;
    private ViewModelClient viewModelClient;

    @Override
    public DialogDeleteModel<Note> createDialogDeleted(Note note) {
        return DialogDeletedNote.getInstance(new Deliverer().setModel(note));
    }

    @Override
    public int getLayout() {
        return R.layout.card_note;
    }

    @Override
    public void listen(TextView holder, String item) {
        holder.setText(item);
    }

    /**
     * viewModelClient is created here and setModel uses it, so setModel must not run before
     * onCreate has reached this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helperCardClient = new ActivityLauncherHelper(this, CardClientActivity.class, null);
        viewModelClient = new ViewModelProvider(this).get(ViewModelClient.class);
        viewModelClient.getModelMutableLiveData().observe(this, this::observeClient);
    }

    /**
     * Every call re-requests the client by id, so after the note is edited the client label
     * follows the new client id.
     */
    @Override
    public void setModel(Note model) {
        ((TextView) findViewById(R.id.title)).setText(model.getTitle());
        viewModelClient.setDeliverer(new Deliverer().setIdModel(model.getIdClient()));
        adapter.setItems(getCollectionNote(model.getNote()));
    }

    @Override
    public void setView() {
        ((RecyclerView) findViewById(R.id.note)).setAdapter(adapter);
    }

    @Override
    public Class<? extends ViewModelModel<Note>> getClassViewModelModel() {
        return ViewModelNote.class;
    }

    @Override
    public ActivityLauncherHelper getHalperUpdate() {
        return new ActivityLauncherHelper(this, SaveNoteActivity.class, null);
    }

    /**
     * String.split drops trailing empty strings, so "a\nb\n" gives two rows ["a", "b"]; an empty
     * or null body gives an empty list instead of one blank row.
     */
    private List<String> getCollectionNote(String note) {
        return TextUtils.isEmpty(note) ? Collections.emptyList() :
                Stream.of(note.split(System.lineSeparator())).toList();
    }

    /**
     * Called on every LiveData change; a null client hides the label entirely, and a new click
     * listener is bound each time so it always opens the current client.
     */
    private void observeClient(Client client) {
        TextView textView = findViewById(R.id.client);
        if (client == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(client.getDisplay().appearanceNameArchivelStatus());
            textView.setOnClickListener(v -> openClient(client, v));
        }
    }

    public void openClient(Client client, View view) {
        helperCardClient.startActivity(client);
    }
}
