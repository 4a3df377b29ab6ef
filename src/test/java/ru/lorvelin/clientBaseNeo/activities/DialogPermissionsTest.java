/*
 * Drives the permission dialog opened from the main menu under Robolectric. The tests set which
 * runtime and special permissions the shadows report as granted, then check the dialog's title and
 * rows. Before each test, every listed runtime permission except SEND_SMS is granted and exact
 * alarms are allowed. A grant is fed back either as a permission result or as an activity result
 * on the MainActivity that hosts the dialog, and the rows are then read again.
 */
package ru.lorvelin.clientBaseNeo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;

public class DialogPermissionsTest extends AppTestBase {

    /**
     * The application's shadow is where grants are set and where permissions are checked against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openPermissions to the dialog's host activity. Requests and started intents are
     * recorded on it, and results are delivered to it.
     */
    private MainActivity main;

    @Before
    public void grantAllButSms() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Exact alarms are allowed here, so their row appears only in a test that turns the flag
        // off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** The permission centre lists only the missing SMS permission; granting it from its row leaves none and the success title. */
    @Test
    public void grantingTheMissingPermissionLeavesNoneMissing() {
        View dialog = openPermissions();
        // With only SEND_SMS missing, the dialog shows the failure title and a single SMS row.
        assertEquals(app.getString(R.string.title_permissions_failed), title(dialog));
        assertEquals(List.of(app.getString(R.string.sms)), rows(dialog));

        tapFirstRow(dialog);
        // The row click must have gone through the host's requestPermissions. The last recorded
        // request carries the code and permissions used below.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS}, request.requestedPermissions);
        // The shadow does not grant on request, so the test grants first and then delivers a
        // granted result with the same request code.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets any refresh posted by the result run before the title and rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.title_permisions_success), title(dialog));
        assertTrue(rows(dialog).isEmpty());
    }

    /** Exact alarms and all-files access open their system settings; a row goes once granted there and stays otherwise. */
    @Test
    public void specialPermissionsOpenTheirSystemSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Only the two special permissions are left missing: exact alarms are turned off, and the
        // all-files app-op is set to MODE_ERRORED for this app's uid and package.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        View dialog = openPermissions();
        // The exact-alarm row comes first, so the next tapFirstRow opens its settings screen.
        assertEquals(List.of(app.getString(R.string.exact_alarm_permission), app.getString(R.string.all_files_access_permission)), rows(dialog));

        tapFirstRow(dialog);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The grant is made before the result arrives. The row then leaves even with
        // RESULT_CANCELED, because the dialog goes by the current state rather than the result
        // code.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(app.getString(R.string.all_files_access_permission)), rows(dialog));

        tapFirstRow(dialog);
        settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The app-op stays errored, so after returning, the all-files row and the failure title
        // both remain.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(app.getString(R.string.all_files_access_permission)), rows(dialog));
        assertEquals(app.getString(R.string.title_permissions_failed), title(dialog));
    }

    /**
     * Must run before any row tap or result delivery, since it sets main to the activity hosting
     * the dialog.
     */
    private View openPermissions() {
        DialogPermissions dialog = openFromMainMenu(R.string.permissions, DialogPermissions.class);
        main = (MainActivity) dialog.requireActivity();
        return dialog.requireView();
    }

    private static String title(View dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Row labels of the dialog's list, in adapter order.
     */
    private static List<String> rows(View dialog) {
        return texts(dialog.findViewById(R.id.list));
    }

    /**
     * Clicks adapter position 0 and idles the main looper so the dialog reacts before the
     * assertions. An empty or not yet laid-out list has no holder there, and the click throws a
     * NullPointerException.
     */
    private static void tapFirstRow(View dialog) {
        RecyclerView list = dialog.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
