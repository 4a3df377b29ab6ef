/*
 * Requests ordinary runtime permissions. request checks which of the given permissions are not yet
 * granted; if none are missing it runs the stored Runnable at once, otherwise it launches the
 * system dialog for the missing ones only. The launcher's callback passes the grant map to result,
 * which runs the Runnable when everything was granted, or else shows a short toast naming the
 * denied permissions with labels from textPermission.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;

public class Permission {
    private final ActivityResultLauncher<String[]> launcher;
    private final Context   context;
    private final String[]  permissions;
    private static final String NO_NAME_PERMISSION ="неизвестное разрешение";
    /**
     * Maps permission names to localized labels for the toast; a name without an entry shows
     * NO_NAME_PERMISSION.
     */
    private final Map<String,String> textPermission;
    private Runnable run;
    public Permission(Fragment fragment,
                      String[] permissions,
                      Runnable run) {
        launcher = fragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    result(result);
                }
        );
        this.permissions = permissions;
        // The fragment must already be attached, since its context is read here and used right
        // away for the label strings.
        this.context     = fragment.getContext();
        this.run         = run;
        String SetPermissionReadContacts      = context.getString(R.string.permission_read_contacts);
        String SetPermissionReadCallLogs      = context.getString(R.string.permission_read_call_logs);
        String permissionSendSms              = context.getString(R.string.permission_send_sms_2);
        textPermission =Map.ofEntries(
                                      Map.entry(Manifest.permission.READ_CONTACTS    , SetPermissionReadContacts),
                                      Map.entry(Manifest.permission.READ_CALL_LOG    , SetPermissionReadCallLogs),
                                      Map.entry(Manifest.permission.SEND_SMS         , permissionSendSms)
        );

    }
    public  Permission(ComponentActivity context,
                      String[] permissions,
                      Runnable run) {
        launcher        = context.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    result(result);
                }
        );
        this.permissions          =permissions;
        this.context              =context;
        this.run                  =run;
        String SetPermissionReadContacts      = context.getString(R.string.permission_read_contacts);
        String SetPermissionReadCallLogs      = context.getString(R.string.permission_read_call_logs);
        textPermission =Map.ofEntries(
                Map.entry(Manifest.permission.READ_CONTACTS    , SetPermissionReadContacts),
                Map.entry(Manifest.permission.READ_CALL_LOG    , SetPermissionReadCallLogs)

        );
    }
    private boolean checkPermission(String permission) {
        int permissionCheck = context.checkSelfPermission (permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public void request(Runnable run) {
        // Replaces the stored Runnable, so this result and later ones run the new one.
        this.run=run;
        request();
    }
    public  void request() {
        List<String> listPermission = new ArrayList<>();
        for (String permission:permissions) {
            boolean result = checkPermission(permission);
            // Example: with READ_CONTACTS granted and SEND_SMS not, only SEND_SMS is requested.
            if (!result) listPermission.add(permission);
        }
        if (listPermission.isEmpty()) {
            // When everything is already granted, the Runnable runs synchronously and no dialog
            // appears.
            if (run!= null) run.run();
        } else {

            launcher.launch(listPermission.toArray(Permission::createStringArray));
        }
    }


    public static String[] createStringArray(int size) {
        return new String[size];
    }
    public static boolean  isDenied(Map.Entry<String, Boolean> entry) {
        return !entry.getValue();
    }

    void result(Map<String, Boolean> result) {
        // A null or empty map returns without running the Runnable or showing a toast.
        if (result == null || result.isEmpty()) return;
        List<String> denyListPermission = result.
                entrySet().
                stream().
                filter(Permission::isDenied).
                map(Map.Entry::getKey).
                toList();
        // The Runnable runs only if no requested permission was denied; a single denial shows the
        // toast instead.
        if (denyListPermission.isEmpty()) {
            if (run!= null) run.run();
        } else {
            showToast(denyListPermission);
        }
    }
    private static void  addPermissionLabel(   Permission  permission,StringJoiner joiner,String name) {
        joiner.add(permission.textPermission.getOrDefault(name, NO_NAME_PERMISSION));
    }
    private void showToast(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) return;
        StringJoiner joiner = new StringJoiner(", ");
             permissions.forEach( permission -> {
                 addPermissionLabel( this, joiner,permission);
             }
        );
        // The labels, joined with a comma and a space, are appended directly after the
        // permission_requeest text, with no separator added between them.
        String text = context.getString(R.string.permission_requeest) + joiner;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


}
