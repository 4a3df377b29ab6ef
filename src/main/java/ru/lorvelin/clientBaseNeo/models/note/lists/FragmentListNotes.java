/*
 * Lists every note with a title search box and an add button. Rows come from the async list
 * ViewModel named by getClassViewModelListModels; each edit of the search text replaces the list
 * filter, tapping a row opens the note card, and the add button opens the save screen with a fresh
 * note created by that ViewModel.
 */
package ru.lorvelin.clientBaseNeo.models.note.lists;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.FilterNotesTitle;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.card.CardNoteActivity;
import ru.lorvelin.clientBaseNeo.models.note.save.SaveNoteActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListNotesAllAcync;

public class FragmentListNotes
        extends FragmentListModels<Note> {
    /**
     * Both helpers are built in onViewCreated, so onClickItem and openSaveNote rely on the view
     * having been created first.
     */
    private ActivityLauncherHelper helperCard, helperSave;

    /**
     * A new FilterNotesTitle is built from the whole current text after every change, so typing
     * "ab" filters once by "a" and then by "ab".
     */
    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                FilterNotesTitle filter = new FilterNotesTitle(editable.toString());
                setFilter(filter);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
    }

    @Override
    public Class<? extends ViewModelListModelsAsync<Note>> getClassViewModelListModels() {
        return ViewModelListNotesAllAcync.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_list_notes;
    }

    @Override
    public void onClickItem(Note note) {
        helperCard.startActivity(note);
    }

    /**
     * The base class sets up first, then the helpers, then the list and search box, so the helpers
     * exist before any click can arrive.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helperSave = new ActivityLauncherHelper(this, SaveNoteActivity.class, null);
        helperCard = new ActivityLauncherHelper(this, CardNoteActivity.class, null);
        Button buttonAddNote = view.findViewById(R.id.buttonKeys);
        buttonAddNote.setOnClickListener(v -> openSaveNote(v));
        setRecyclerView((RecyclerView) view.findViewById(R.id.list));
        addTextChangedListener((EditText) view.findViewById(R.id.search));
    }

    /**
     * The new note comes from the list ViewModel rather than a direct constructor call.
     */
    public void openSaveNote(View view) {
        helperSave.startActivity(getViewModelListModels().createModel());
    }

    /**
     * No arguments are attached; the fragment gets its data from its ViewModel.
     */
    public static FragmentListNotes newInstance() {
        FragmentListNotes fragment = new FragmentListNotes();
        return fragment;
    }

    @Override
    public int title() {
        return R.string.notebooks;
    }
}
