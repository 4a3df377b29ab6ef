/*
 * The database screen of the main menu. Export copies the database file into the export folder
 * on a worker thread and shows whether it worked; the check box switches the nightly backup that
 * BackupScheduler reads from SettingBackupDB; import opens ExplorerActivity and closes this screen
 * once a file was imported. Both file actions first ask for all-files access.
 */
package ru.lorvelin.clientBaseNeo.dbActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DBOpen;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.permissions.PermissionEnvironment;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.backupDB.SettingBackupDB;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;

public class DbActivity extends AppActivity {
    /**
     * A single worker thread means two export taps run one after the other instead of writing the
     * same file at once.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private PermissionEnvironment permissionExport;
    private PermissionEnvironment permissionImport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db);
        setTitle(R.string.data_base);

        // Read once when the screen is created; the label shows this folder until an export
        // replaces it with a result message.
        File folder = getPreferences().getSetting(SettingExportFolderPath.class).getExportFolderPath();
        TextView textViewExportFolder = findViewById(R.id.textView2);
        textViewExportFolder.setText(folder.getAbsolutePath());
        // The copy keeps the database's own file name inside the export folder.
        File fileExport = new File(folder, DBOpen.NAME_DATA_BASE);
        // The action given here queues the export on the worker thread, which keeps the file copy
        // off the main thread.
        permissionExport = new PermissionEnvironment(this,
                () -> executorService.execute(() -> exportDb(this, fileExport, textViewExportFolder)), null);
        findViewById(R.id.buttonExport).setOnClickListener(v -> onExportClick(this, v));

        // Registered in onCreate because AndroidX accepts result registrations only before the
        // activity is started.
        ActivityResultLauncher<Intent> launcherExplorer = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onExplorerResult(this, result));
        permissionImport = new PermissionEnvironment(this,
                () -> launcherExplorer.launch(new Intent(this, ExplorerActivity.class)), null);
        findViewById(R.id.buttonImport).setOnClickListener(v -> permissionImport.request());

        SettingBackupDB settingBackupDB = getPreferences().getSetting(SettingBackupDB.class);
        CheckBox checkBoxNighttimeExport = findViewById(R.id.checkBoxNighttimeExport);
        // The stored state is set before the listener is attached, so restoring it does not write
        // the setting back.
        checkBoxNighttimeExport.setChecked(settingBackupDB.getCheck());
        checkBoxNighttimeExport.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onBackupCheckedChanged(this, settingBackupDB, buttonView, isChecked));
    }

    @Override
    protected void onDestroy() {
        // shutdown refuses new exports but lets an export that is already queued finish.
        executorService.shutdown();
        super.onDestroy();
    }

    /**
     * These static helpers take the activity as a parameter; the listeners set in onCreate pass
     * this.
     */
    public static void onExportClick(DbActivity activity, View view) {
        activity.permissionExport.request();
    }

    /**
     * Runs on the worker thread; the result is shown on the main thread.
     */
    public static void exportDb(DbActivity activity, File file, TextView textView) {
        // backup reports success as a boolean; either way the label update is posted to the view,
        // because views may only be changed on the main thread.
        if (activity.getDb().backup(file)) textView.post(() -> showExportSuccess(activity, textView));
        else textView.post(() -> showExportFailed(activity, textView));
    }

    public static void showExportSuccess(DbActivity activity, TextView textView) {
        textView.setText(activity.getString(R.string.export_db_success));
        // The sound plays only on success, never after a failed export.
        Sound.getInstance().createdDatabase();
    }

    public static void showExportFailed(DbActivity activity, TextView textView) {
        textView.setText(activity.getString(R.string.export_db_fialed));
    }

    public static void onExplorerResult(DbActivity activity, ActivityResult result) {
        // Only RESULT_OK closes this screen; backing out of the explorer leaves it open.
        if (result.getResultCode() == RESULT_OK) activity.finish();
    }

    public static void onBackupCheckedChanged(DbActivity activity, SettingBackupDB settingBackupDB,
                                              CompoundButton buttonView, boolean isChecked) {
        // The setting object is updated first, so the object passed to saveSoundAndVibrate already
        // carries the new state.
        settingBackupDB.setCheck(isChecked);
        activity.getPreferences().saveSoundAndVibrate(settingBackupDB);
    }
}
