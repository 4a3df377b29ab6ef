/*
 * Handles all-files storage access, which is granted on a system settings screen rather than in a
 * runtime dialog. launchSpecial saves the two callbacks and opens that screen for this package.
 * The result callback registered at construction then rechecks access and passes the matching
 * callback to runStart. Both constructors register the same callback, one for an activity and one
 * for a fragment.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

class AllFilesAccessPermission extends Permission2 {
    private Runnable pendingSuccess;
    private Runnable pendingFailed;
    private final ActivityResultLauncher<Intent> settingsLauncher;

    public AllFilesAccessPermission(AppActivity activity) {
        super(activity, new String[0],
                activity.getString(R.string.all_files_access_permission));
        // Registered in the constructor because result callbacks must be registered before the
        // activity or fragment is started.
        settingsLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (isCheckPermission()) {
                        runStart(pendingSuccess);
                    } else {
                        runStart(pendingFailed);
                    }
                    // Clearing both after each result keeps a later return from rerunning old
                    // callbacks.
                    pendingSuccess = pendingFailed = null;
                });
    }

    public AllFilesAccessPermission(Fragment fragment) {
        super(fragment, new String[0],
                fragment.getString(R.string.all_files_access_permission));
        settingsLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (isCheckPermission()) {
                        runStart(pendingSuccess);
                    } else {
                        runStart(pendingFailed);
                    }
                    pendingSuccess = pendingFailed = null;
                });
    }

    @Override
    public boolean isCheckPermission() {
        // Below API 30 there is no all-files permission to grant, so access counts as held.
        return (Build.VERSION.SDK_INT < 30) || Environment.isExternalStorageManager();
    }

    @Override
    public void launchSpecial(Runnable onSuccess, Runnable onFailure) {
        // Below API 30 this returns at once and neither callback runs.
        if (Build.VERSION.SDK_INT < 30) return;
        this.pendingSuccess = onSuccess;
        this.pendingFailed  = onFailure;
        android.content.Intent i = new android.content.Intent(
                "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        i.setData(Uri.parse("package:" + getContext().getPackageName()));
        settingsLauncher.launch(i);
    }
}
