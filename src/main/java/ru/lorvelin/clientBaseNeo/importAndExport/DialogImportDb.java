/*
 * Shows the progress of importing an older database file and saves it when asked. onCreate picks a
 * reader by the file's schema version, starts loading at once, and feeds the reader's messages
 * into the list adapter. onViewCreated enables the save button from the reader's load-success
 * state and watches ViewModelSaveImport for save messages. Pressing save hands the reader to the
 * view model. Each message it posts replaces the list; the start message hides the button, and the
 * success message closes the dialog and finishes the activity with RESULT_OK.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import callbacks.ButtonEnabledObserver;
import app.callbacks.dispatch.ViewClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Collections;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DBOpen;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DialogImportDb extends DialogBasic implements Adapter.Listener<String, TextView> {

    private ReaderOldDb readerOldDb;
    private Button buttonSave;
    /**
     * Created with this dialog as listener, so each row is filled through listen. It exists before
     * onCreate, so the reader's messages can be observed there before any view is built.
     */
    private final Adapter<String, TextView> adapter = new Adapter<>(this);
    private ViewModelSaveImport saveImport;

    public static DialogImportDb getInstance(Deliverer deliverer) {
        DialogImportDb dialog = new DialogImportDb();
        dialog.setArguments(deliverer.getBundle());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider provider = new ViewModelProvider(this);
        // Scoped to this dialog, so the save state survives configuration changes while the dialog
        // lives.
        saveImport = provider.get(ViewModelSaveImport.class);
        Deliverer deliverer = new Deliverer().setBundle(getArguments());
        File file = deliverer.getFileDb();
        readerOldDb = getReaderOldDb(file);
        readerOldDb.load();
        // Observed with the fragment as owner rather than the view, because loading starts in
        // onCreate before a view exists.
        readerOldDb.getMessages().observe(this, adapter::setItems);
    }

    private ReaderOldDb getReaderOldDb(File file) {
        int schemaDb = DbManager.getSchemaVersion(file);
        // A schema-13 file also needs the Profile that the previous dialog put into the arguments;
        // schema-14 files are read without one.
        if (schemaDb == 13) {
            Profile profile = new Deliverer()
                    .setBundle(getArguments())
                    .getModel(Profile.class);
            return new ReaderDb13(getContext().getApplicationContext(), file, getResources(), profile);
        } else if (schemaDb == DBOpen.SCHEMA_14) {
            return new ReaderDb14(getContext(), file);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recycle_view_button, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        buttonSave = view.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new ViewClickListener(1, this));
        readerOldDb.getSuccessLoadDB().observe(getViewLifecycleOwner(), new ButtonEnabledObserver(buttonSave, 0));
        saveImport.getMessage().observe(getViewLifecycleOwner(), s -> onImportMessageReceived(this, s));
    }

    public static void onImportSaveClick(DialogImportDb dialog, View view) {
        dialog.onClickButtonSave(view);
    }

    private void onClickButtonSave(View view) {
        saveImport.save(readerOldDb, getResources());
    }

    @Override
    public void listen(TextView view, String message) {
        view.setText(message);
    }

    public static void onImportMessageReceived(DialogImportDb dialog, String message) {
        dialog.observeMessageSave(message);
    }

    private void observeMessageSave(String message) {
        adapter.setItems(Collections.singleton(message));
        // Messages are matched against localized strings, so the view model must post exactly
        // these resource texts for the dialog to react.
        if (message.equals(getString(R.string.import_success))) {
            Sound.vibrateDevice(requireActivity().getApplicationContext());
            Sound.getInstance().createdDatabase();
            dismiss();
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        } else if (message.equals(getString(R.string.import_start))) {
            // Hiding the button once the import starts keeps a second save from being launched.
            buttonSave.setVisibility(View.GONE);
        }
    }
}
