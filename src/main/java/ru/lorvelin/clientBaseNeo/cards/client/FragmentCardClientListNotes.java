/*
 * Shows the notes of the client held by the activity-wide ViewModelClient and lets the user open,
 * edit, delete or multi-select them. onCreate forwards each client emission, wrapped in a
 * Deliverer, to a fragment-scoped ListNotesAllAcyncByClient, which loads that client's notes and
 * publishes them. onViewCreated passes those notes to a ManagerAdaptersDeleted, which binds each
 * row through setItemTextView and builds the bulk-delete prompt through textDelete. Rows offer the
 * same edit, delete and select actions through both the long-click dialog and the Delegat
 * accessibility actions, and both paths use helperSave and managerAdaptersDeleted, which are only
 * assigned in onViewCreated.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.time.LocalDateTime;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.ManagerAdaptersDeleted;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.fragments.Fragment;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.card.CardNoteActivity;
import ru.lorvelin.clientBaseNeo.models.note.delete.DialogDeletedNote;
import ru.lorvelin.clientBaseNeo.models.note.save.SaveNoteActivity;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class FragmentCardClientListNotes extends Fragment {
    /**
     * Loads notes by the id held in the deliverer, so the list only reflects a client after the
     * client observer has called setDeliverer.
     */
    public static class ListNotesAllAcyncByClient extends ViewModelListModelsAsync<Note> {
        @Override
        public List<Note> getListModels() {
            return getDb().getRepositoryNotes().getListByClient(getDeliverer().getIdModel());
        }

        @Override
        public Note createModel() {
            // A new note is created already bound to the current client's id, so the save screen
            // attaches it to that client without asking.
            Note note = new Note();
            note.setIdClient(getDeliverer().getIdModel());
            return note;
        }

        public ListNotesAllAcyncByClient() {
            super(Note.class);
        }
    }

    // Accessibility actions that mirror the long-click menu of a note
    public class Delegat extends View.AccessibilityDelegate {
        /**
         * The note of the row this delegate is attached to; setItemTextView creates one delegate
         * per bound row.
         */
        private final Note note;

        private Delegat(Note note) {
            this.note = note;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The edit action reuses the label of the dialog's first menu item, so both paths
            // present the same wording.
            var actionChange = new AccessibilityNodeInfo.AccessibilityAction(R.id.action_change_time,
                    getString(R.string.card_client_menu_action_read_client));
            info.addAction(actionChange);

            var actionDelete = new AccessibilityNodeInfo.AccessibilityAction(R.id.action_delete,
                    getString(R.string.delete));
            info.addAction(actionDelete);

            var actionMultiSelect = new AccessibilityNodeInfo.AccessibilityAction(R.id.action_multi_select,
                    getString(R.string.select));
            info.addAction(actionMultiSelect);
        }

        @Override
        public boolean performAccessibilityAction(@NonNull View host, int action, @Nullable Bundle args) {
            // Edit and delete return true to report the action as handled. The multi-select branch
            // does not return early: after marking the note it falls through, and the result of
            // super is returned.
            if (action == R.id.action_change_time) {
                helperSave.startActivity(note);
                return true;
            } else if (action == R.id.action_delete) {
                DialogDeletedNote.getInstance(new Deliverer().setModel(note))
                        .show(requireActivity().getSupportFragmentManager(), null);
                return true;
            } else if (action == R.id.action_multi_select) {
                // The adapter is switched into selection mode first, then this note is marked
                // selected, so the list enters selection with the pressed note already chosen.
                managerAdaptersDeleted.switchAdapter();
                managerAdaptersDeleted.setSelectItem(note, true);
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * Fragment-scoped ViewModel, so the loaded list survives view recreation and configuration
     * changes.
     */
    private ListNotesAllAcyncByClient listNotesAcyncByClient;

    public static FragmentCardClientListNotes getInstance() {
        return new FragmentCardClientListNotes();
    }

    @Override
    public int nameFragment() {
        return R.string.notebooks;
    }

    /**
     * Both launchers are assigned in onViewCreated and are used only from row listeners and the
     * delegate, which exist only after the view is built.
     */
    private ActivityLauncherHelper helperSave;
    private ActivityLauncherHelper helperCardNote;

    private ManagerAdaptersDeleted<Note> managerAdaptersDeleted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this fragment sees the same client instance as any other
        // fragment of that activity asking for ViewModelClient.
        ViewModelClient viewModelClient =
                new ViewModelProvider(requireActivity()).get(ViewModelClient.class);

        listNotesAcyncByClient = new ViewModelProvider(this).get(ListNotesAllAcyncByClient.class);

        // Each new client replaces the deliverer with a fresh one, which the list ViewModel reads
        // for the client id.
        Observer<Client> clientObserver =
                client -> listNotesAcyncByClient.setDeliverer(new Deliverer().setModel(client));

        viewModelClient.getModelMutableLiveData().observe(this, clientObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_client_list_notes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helperSave = new ActivityLauncherHelper(this, SaveNoteActivity.class, null);
        helperCardNote = new ActivityLauncherHelper(this, CardNoteActivity.class, null);

        // The manager receives the row binder, the row text used for the item and the builder of
        // the delete-confirmation title.
        managerAdaptersDeleted = new ManagerAdaptersDeleted<>(
                view, this::setItemTextView, this::getTextItem, this::textDelete);

        // Uses the view lifecycle owner, so the observer is removed when the view is destroyed and
        // is not registered twice when the view is recreated.
        listNotesAcyncByClient.getListModelsMutableLiveData().
                observe(getViewLifecycleOwner(), managerAdaptersDeleted::setItems);

        view.
                findViewById(R.id.buttonKeys).
                setOnClickListener(v -> startCreateNote(v));

        requireActivity().getOnBackPressedDispatcher().
                addCallback(getViewLifecycleOwner(), managerAdaptersDeleted.getOnBackPressedCallBack(this));
    }

    private boolean longClickNote(Note note, View view) {
        return onLongClick(note);
    }

    /**
     * Vibrates, then shows a three-item menu. Returning true consumes the long click so the normal
     * click listener does not also fire.
     */
    private boolean onLongClick(Note note) {
        Sound.vibrateDevice(FragmentCardClientListNotes.this.getContext());
        String[] menu = {
                getString(R.string.card_client_menu_action_read_client),
                getString(R.string.delete),
                getString(R.string.select)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setItems(menu, (dialog, which) -> {
            // The chosen row is matched by its label text rather than by index: 0 is edit, 1 is
            // delete and 2 is select.
            if (menu[which].equals(getString(R.string.card_client_menu_action_read_client))) {
                helperSave.startActivity(note);
            } else if (menu[which].equals(getString(R.string.delete))) {
                DialogDeletedNote.getInstance(new Deliverer().setModel(note))
                        .show(requireActivity().getSupportFragmentManager(), null);
            } else if (menu[which].equals(getString(R.string.select))) {
                managerAdaptersDeleted.switchAdapter();
                managerAdaptersDeleted.setSelectItem(note, true);
            }
        });
        builder.show();
        return true;
    }

    public void clickNote(Note note, View view) {
        helperCardNote.startActivity(note);
    }

    public void startCreateNote(View view) {
        // The new note comes from createModel, so it already carries the current client's id.
        helperSave.startActivity(listNotesAcyncByClient.createModel());
    }

    /**
     * Gives the title and the insertion date joined by one space. timeInsert must match the
     * database date-time format, otherwise LocalDateTime.parse throws DateTimeParseException.
     */
    String getTextItem(Note note) {
        return new StringJoiner(" ").add(note.getTitle())
                .add(LocalDateTime.parse(note.getTimeInsert(), CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB)
                        .format(CalendarCB.FORMATER_DATE_VIEW)).toString();
    }

    public void setItemTextView(TextView view, Note note) {
        view.setText(getTextItem(note));
        view.setOnLongClickListener(v -> longClickNote(note, v));
        view.setOnClickListener(v -> clickNote(note, v));
        // Each bind installs a new Delegat holding this row's note, so accessibility actions
        // always target the note currently shown.
        view.setAccessibilityDelegate(new Delegat(note));
    }

    /**
     * For three selected notes this yields the delete label, then "3", then the notes_1 label
     * followed by "?".
     */
    String textDelete(List<Note> items) {
        return new StringJoiner(" ").
                add(getString(R.string.delete)).add(items.size() + "").
                add(getString(R.string.notes_1) + "?").toString();
    }
}
