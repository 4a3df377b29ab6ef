/*
 * Requests all-files storage access by opening the system settings screen for this package, then
 * calls runOk or runNo. request either runs runOk at once or launches the settings intent. When
 * the user returns, RunnableResultCallback routes the result to one of two handlers, which
 * re-check the grant instead of reading the result code.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import ru.lorvelin.clientBaseNeo.db.DbProvider;

public class PermissionEnvironment implements DbProvider {
    private final ActivityResultLauncher launcher;
    private final Intent intent;
    /**
     * runNo is not kept in a field; it travels inside the callback and comes back as a handler
     * argument.
     */
    private final Runnable runOk;

    public PermissionEnvironment(AppCompatActivity caller, Runnable runOk, Runnable runNo) {
        this.runOk = runOk;
        intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + caller.getPackageName());
        intent.setData(uri);
        // Kind 1 routes the result to onSecondResult, while the fragment constructor's kind 0
        // routes it to onFirstResult.
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RunnableResultCallback(this, runNo, 1));

    }

    public PermissionEnvironment(Fragment caller, Runnable runOk, Runnable runNo) {
        this.runOk = runOk;
        intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // getActivity must return the host, so the fragment has to be attached when this runs.
        Uri uri = Uri.parse("package:" + caller.getActivity().getPackageName());
        intent.setData(uri);
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RunnableResultCallback(this, runNo, 0));

    }

    public static void onFirstResult(PermissionEnvironment environment, Runnable runNo, ActivityResult result) {
        environment.onFragmentResult(runNo, result);
    }

    public static void onSecondResult(PermissionEnvironment environment, Runnable runNo, ActivityResult result) {
        environment.onActivityHostResult(runNo, result);
    }

    /**
     * Both handlers ignore the ActivityResult, decide only on the grant check and skip null
     * runnables.
     */
    private void onActivityHostResult(Runnable runNo, ActivityResult result) {
        if (checkPermission()) {
            if (runOk != null) runOk.run();
        } else {
            if (runNo != null) runNo.run();
        }
    }

    private void onFragmentResult(Runnable runNo, ActivityResult result) {
        if (checkPermission()) {
            if (runOk != null) runOk.run();
        } else {
            if (runNo != null) runNo.run();
        }
    }

    public boolean checkPermission() {
        return Environment.isExternalStorageManager();
    }

    public void request() {
        if (checkPermission()) {
            if (runOk != null) runOk.run();
        } else {
            launcher.launch(intent);
        }
    }
}
