/*
 * Handles the permission to schedule exact alarms. isCheckPermission asks AlarmManager.
 * launchSpecial keeps the success and failure callbacks and opens this package's system settings
 * page. On return, the callback registered in each constructor checks again and runs one of the
 * two through runStart.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

class ExactAlarmPermission extends Permission2 {
    private Runnable pendingSuccess;
    private Runnable pendingFailed;
    private final ActivityResultLauncher<Intent> settingsLauncher;

    public ExactAlarmPermission(AppActivity activity) {
        super(activity, new String[0],
                activity.getString(R.string.exact_alarm_permission));
        settingsLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (canScheduleExactAlarms()) {
                        runStart(pendingSuccess);
                    } else {
                        runStart(pendingFailed);
                    }
                    // Cleared after each result, so a repeated return cannot fire old callbacks.
                    pendingSuccess = pendingFailed = null;
                });
    }

    public ExactAlarmPermission(Fragment fragment) {
        super(fragment, new String[0],
                fragment.getString(R.string.exact_alarm_permission));
        settingsLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (canScheduleExactAlarms()) {
                        runStart(pendingSuccess);
                    } else {
                        runStart(pendingFailed);
                    }
                    pendingSuccess = pendingFailed = null;
                });
    }

    private boolean canScheduleExactAlarms() {
        AlarmManager am = (AlarmManager) getContext()
                .getSystemService(Context.ALARM_SERVICE);
        // A missing AlarmManager counts as no permission.
        return am != null && am.canScheduleExactAlarms();
    }

    @Override
    public boolean isCheckPermission() {
        // Before API 31 exact alarms needed no user grant, so older systems always pass; this also
        // keeps AlarmManager.canScheduleExactAlarms, which exists only from API 31, from being
        // called there.
        if (Build.VERSION.SDK_INT < 31) return true;
        return canScheduleExactAlarms();
    }

    @Override
    public void launchSpecial(Runnable onSuccess, Runnable onFailure) {
        // On older systems nothing is launched and neither callback runs, in line with
        // isCheckPermission returning true.
        if (Build.VERSION.SDK_INT < 31) return;
        this.pendingSuccess = onSuccess;
        this.pendingFailed  = onFailure;
        android.content.Intent i = new android.content.Intent(
                "android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        // The package URI opens the settings page for this app directly.
        i.setData(Uri.parse("package:" + getContext().getPackageName()));
        settingsLauncher.launch(i);
    }
}
