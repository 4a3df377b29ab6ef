/*
 * Start screen that decides on every resume whether to go straight to the main screen or show the
 * empty-database layout with import and create actions. If the profile repository holds any
 * profile, MainActivity starts and this activity finishes. A RuntimeException while reading the
 * database is logged and shown in a non-cancelable dialog whose only button closes the task.
 */
package ru.lorvelin.clientBaseNeo.startApp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogCreatedDB;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.permissions.PermissionEnvironment;

public class StartAppActivity extends AppActivity {
    private static final String LOG_TAG = "startAppActivity";

    private PermissionEnvironment permissionEnvironment;

    //verification of existence of records in the database
    private void checkCountRecordsDb() {

        // All profiles are loaded only to test whether the repository is empty.
        if (!DbManager.getInstance().getDb().getRepositoryProfiles().getAllModels().isEmpty()) {
            startMainActivity();
        } else {
            setContentView(R.layout.activity_start_app);
            setTitle("");
        }
    }

    private void showDialogErrorOpenDb(String localizedMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_open_db);
        builder.setMessage(localizedMessage);
        builder.setCancelable(false);
        // finishAffinity closes this activity and the ones below it in the task, so the app cannot
        // continue without a readable database.
        builder.setPositiveButton(R.string.close, (dialogInterface, i) -> finishAffinity());
        builder.show();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the start screen, so Back from the main screen does not return here.
        finish();
    }

    public void onButtonStartAppOpenImportBD(View view) {
        // Import opens ExplorerActivity only through the callback given to PermissionEnvironment
        // in onCreate.
        permissionEnvironment.request();
    }

    public void onClickCreateDataBase(View view) {
        DialogCreatedDB.getDialogCreatedDB().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must exist before the import button can be pressed, which holds because onCreate
        // runs before any click.
        permissionEnvironment = new PermissionEnvironment(this,
                () -> startActivity(new Intent(this, ExplorerActivity.class)), null);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The check runs on every resume, so returning from an import or a database creation
            // re-checks and can move on to the main screen.
            checkCountRecordsDb();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "error open db", e);
            showDialogErrorOpenDb(e.getLocalizedMessage());
        }
    }
}
