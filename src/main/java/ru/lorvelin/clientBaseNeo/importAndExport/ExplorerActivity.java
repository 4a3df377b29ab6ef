/*
 * Shows a folder listing of subfolders and .db files, lets the user walk through folders, and
 * opens a menu for each database file to import, merge, rename or delete it. ViewModelExplorer
 * holds the current folder. onCreate observes both its folder and its listing LiveData, so every
 * setFile, fileUp or reFresh call redraws the header and the Adapter rows. The Adapter calls
 * listen to bind each row. For a database row, the schema version is read from the file itself,
 * and that version decides which menu entries and which import dialog appear.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DBOpen;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public class ExplorerActivity extends AppCompatActivity
        implements Adapter.Listener<File, TextView> {

    /**
     * The activity passes itself as the Listener, so listen is what fills every row this adapter
     * shows.
     */
    private final Adapter<File, TextView> adapter = new Adapter<>(this);
    private ViewModelExplorer explorer;

    /**
     * Binds one row: a .db file gets its name plus its schema version and opens the context menu,
     * a directory opens as the new current folder, and any other entry stays unclickable.
     */
    @Override
    public void listen(TextView textView, File item) {
        // Rows are reused by the RecyclerView, so the old handler is cleared first; otherwise a
        // plain file row could keep the click action of a folder or database bound earlier to the
        // same TextView.
        textView.setOnClickListener(null);

        if (item.getName().endsWith(".db")) {
            // The version is read once per bind and captured by the click lambda, so the menu acts
            // on the version seen when the row was drawn.
            int versionFileDb = DbManager.getSchemaVersion(item);
            textView.setText(item.getName() + getString(R.string.versionBase) + versionFileDb);
            textView.setOnClickListener(v -> showContextMenu(item, versionFileDb));
        } else {
            textView.setText(item.getName());
        }

        // This check runs after the .db branch, so a directory whose name ends in .db gets the
        // folder handler, which replaces the menu handler.
        if (item.isDirectory()) {
            textView.setOnClickListener(v -> explorer.setFile(item));
        }
    }

    /**
     * Asks before deleting: the negative button only dismisses, and the positive one hands the
     * file to confirmDelete.
     */
    private void deleteFile(File file) {
        final String mes = getString(R.string.delete) + " " + file.getName() + "?";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // the dialog cannot be cancelled, the question is shown as its title
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(mes);
        alertDialogBuilder.setNegativeButton(R.string.now, ExplorerActivity::dismissDialog);
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> confirmDelete(this, file, dialog, which));
        alertDialogBuilder.show();
    }

    /**
     * Merging is offered only when the open database already has at least one profile and the file
     * is schema 14; for example, a version-13 file never gets the merge entry.
     */
    private boolean isMerger(int versionFileDb) {
        return !DbManager.getInstance().getDb().getRepositoryProfiles().getAllModels().isEmpty() &&
                versionFileDb == DBOpen.SCHEMA_14;
    }

    /**
     * Menu entries are matched by their text, not by position, because the optional merge entry
     * shifts the later ones: rename is index 1 without merge and index 2 with it.
     */
    private void showContextMenu(File file, int versionFileDb) {
        final List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.inport_base_button_import_2));
        if (isMerger(versionFileDb)) {
            strings.add(getString(R.string.mergen));
        }
        strings.add(getString(R.string.rename));
        strings.add(getString(R.string.delete));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        CharSequence[] chars = strings.toArray(new String[0]);
        alertDialogBuilder.setItems(chars, (dialog, which) -> {
            if (strings.get(which).equals(getString(R.string.delete))) {
                deleteFile(file);
            } else if (strings.get(which).equals(getString(R.string.mergen))) {
                showDialogMergen(file);
            }else if (strings.get(which).equals(getString(R.string.rename))) {
                DialogRenameDb.getInstance(new Deliverer().setFileDb(file))
                        .show(getSupportFragmentManager(), null);
            }else if (strings.get(which).equals(getString(R.string.inport_base_button_import_2))) {
                showDialogImport(versionFileDb, file);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Version 13 goes to the profile-adding dialog, schema 14 goes to DialogImportDb, and any
     * other version only shows a toast.
     */
    private void showDialogImport(int versionFileDb, File file) {
        if (versionFileDb == 13) {
            DialogAddProfileVersionDb13.getInstance(new Deliverer().setFileDb(file))
                    .show(getSupportFragmentManager(), null);
        } else if (versionFileDb == DBOpen.SCHEMA_14) {
            DialogImportDb.getInstance(new Deliverer().setFileDb(file))
                    .show(getSupportFragmentManager(), null);
        } else {
            Toast.makeText(this, R.string.explorer_1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The item array is only shown as information; the continue button is the only path on to
     * confirmMergen.
     */
    private void showDialogMergen(File file) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.title_dialog_merger);
        // the items are only listed, without a click listener
        alertDialogBuilder.setItems(R.array.items_dialog_merger, null);
        alertDialogBuilder.setPositiveButton(R.string.continue_1, (dialog, which) -> confirmMergen(this, file, dialog, which));
        alertDialogBuilder.show();
    }

    /**
     * ViewModelProvider returns the same ViewModelExplorer across configuration changes, so the
     * current folder survives a rotation; both observers stop with this activity's lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.explorer);
        explorer = new ViewModelProvider(this).get(ViewModelExplorer.class);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        TextView header = findViewById(R.id.textViewFileName);
        TextView buttonUp = findViewById(R.id.textViewUp);
        buttonUp.setOnClickListener(v -> goUp(this, v));
        explorer.getFileMutableLiveData().observe(this, file -> updateHeader(header, buttonUp, file));
        explorer.getListFilesMutableLiveData().observe(this, adapter::setItems);
    }


    public static void confirmMergen(ExplorerActivity explorerActivity, File file, DialogInterface dialog, int which) {
        DialogMerger.getInstance(new Deliverer().setFileDb(file)).show(explorerActivity.getSupportFragmentManager(), null);
    }

    /**
     * Only a successful delete refreshes the listing and plays the vibration and sound; if delete
     * returns false, nothing visible happens.
     */
    public static void confirmDelete(ExplorerActivity explorerActivity, File file, DialogInterface dialog, int which) {
        if (file.delete()) {
            explorerActivity.explorer.reFresh();
            Sound.vibrateDevice(explorerActivity.getApplicationContext());
            Sound.getInstance().deleted();
        }
    }

    /**
     * Returns an array of the given length with every entry null.
     */
    public static String[] createStringArray(int size) {
        return new String[size];
    }

    public static void goUp(ExplorerActivity explorerActivity, View v) {
        explorerActivity.explorer.fileUp();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * A null folder is ignored and leaves the header as it was. The up button is hidden exactly at
     * the external storage root, which is the same boundary fileUp refuses to cross.
     */
    public static void updateHeader(TextView mFileNameView, TextView textViewUp, File folder) {
        if (folder != null) {
            mFileNameView.setText(folder.getName());
            mFileNameView.announceForAccessibility(mFileNameView.getText());
            textViewUp.setVisibility(folder.equals(Environment.getExternalStorageDirectory()) ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * Goes through setFile, so a null or non-directory file leaves the current folder unchanged.
     */
    public static void openFolder(ExplorerActivity explorerActivity, File file, View view){
        explorerActivity.explorer.setFile(file);
    }
}
