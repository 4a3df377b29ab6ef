/*
 * Wraps one group of Android runtime permissions with a display title and a result launcher, and
 * maps the integer type constants to ready-made instances. A caller gets an instance from
 * getInstance and calls launch with success and failure runnables, which are stored in fields. The
 * system's grant map later returns through PermissionResultCallback to onResult and result, which
 * runs one of them. Subclasses can override isCheckPermission and launchSpecial to change how a
 * grant is detected or what happens when there is nothing to request.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

public class Permission2 {
    /**
     * Type codes accepted by both getInstance methods; each value from 0 to 6 has a case there.
     */
    public static final int POST_NOTIFICATION = 0;
    public static final int ALARMS = 1;
    public static final int ALL_FILES = 2;
    public static final int CONTACTS = 3;
    public static final int LOG_CALL = 4;
    public static final int PHONE = 5;

    public static final int SMS = 6;

    private final ActivityResultLauncher launcher;
    private final String[] permissions;
    private final Context context;
    private final String title;
    /**
     * Set on every launch call and read later by result, so a second launch before the first
     * answer replaces the first pair of runnables.
     */
    private Runnable success;
    private Runnable failed;

    /**
     * The fragment must be attached, since requireActivity throws otherwise, and must still be
     * early in its lifecycle, because AndroidX refuses to register a result launcher once the host
     * is past creation.
     */
    public Permission2(Fragment fragment, String[] permissions, String title) {
        launcher = createLauncher(fragment);
        this.permissions = permissions;
        context = fragment.requireActivity();
        this.title = title;
    }

    public Permission2(AppActivity activity, String[] permissions, String title) {
        launcher = createLauncher(activity);
        this.permissions = permissions;
        context = activity;
        this.title = title;
    }

    /**
     * Returns null for a code without a case, such as 7. The three special types come back as
     * subclasses; the rest are plain instances with a fixed permission array and a title from
     * resources.
     */
    public static Permission2 getInstance(AppActivity activity, int typePermission) {
        Permission2 permission = null;
        switch (typePermission) {
            case POST_NOTIFICATION -> permission = new PostNotificationPermission(activity);
            case ALARMS -> permission = new ExactAlarmPermission(activity);
            case ALL_FILES -> permission = new AllFilesAccessPermission(activity);
            case CONTACTS -> permission = new Permission2(activity,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS},
                    activity.getString(R.string.permission_read_contacts));
            case LOG_CALL -> permission = new Permission2(activity,
                    new String[]{Manifest.permission.READ_CALL_LOG},
                    activity.getString(R.string.log_call_permission));
            case PHONE -> permission = new Permission2(activity,
                    new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE},
                    activity.getString(R.string.phone_prmission));
            case SMS -> permission = new Permission2(activity,
                    new String[]{Manifest.permission.SEND_SMS},
                    activity.getString(R.string.sms));
        }
        return permission;
    }

    public static Permission2 getInstance(Fragment fragment, int typePermission) {
        Permission2 permission = null;
        switch (typePermission) {
            case POST_NOTIFICATION -> permission = new PostNotificationPermission(fragment);
            case ALARMS -> permission = new ExactAlarmPermission(fragment);
            case ALL_FILES -> permission = new AllFilesAccessPermission(fragment);
            case CONTACTS -> permission = new Permission2(fragment,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS},
                    fragment.getString(R.string.permission_read_contacts));
            case LOG_CALL -> permission = new Permission2(fragment,
                    new String[]{Manifest.permission.READ_CALL_LOG},
                    fragment.getString(R.string.log_call_permission));
            case PHONE -> permission = new Permission2(fragment,
                    new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE},
                    fragment.getString(R.string.phone_prmission));
            case SMS -> permission = new Permission2(fragment,
                    new String[]{Manifest.permission.SEND_SMS},
                    fragment.getString(R.string.sms));
        }
        return permission;
    }

    /**
     * Entry point used by PermissionResultCallback when its kind is not 0; it forwards the
     * permission-to-granted map to the private handler.
     */
    public static void onResult(Permission2 p, Map<String, Boolean> result) {
        p.result(result);
    }

    /**
     * Runs inside the constructor, so the callback receives this before the other fields are
     * assigned; they are read only when a result arrives. Kind 1 routes to onResult.
     */
    private ActivityResultLauncher createLauncher(ActivityResultCaller fr) {
        return fr.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(1, this));
    }

    /**
     * List.of rejects null elements, so every constant listed here must keep a case in
     * getInstance, or this call throws.
     */
    public static List<Permission2> getListPermissions(Fragment fragment) {
        return List.of(
                getInstance(fragment, POST_NOTIFICATION),
                getInstance(fragment, ALARMS),
                getInstance(fragment, ALL_FILES),
                getInstance(fragment, CONTACTS),
                getInstance(fragment, LOG_CALL),
                getInstance(fragment, PHONE),
                getInstance(fragment, SMS)
        );
    }

    /**
     * Runs failed when the map is null, empty or has any false entry, and runs success only when
     * all entries are true. Example: {READ_CALL_LOG=true} runs success, while {CALL_PHONE=true,
     * READ_PHONE_STATE=false} returns early through failed.
     */
    private void result(Map<String, Boolean> result) {
        Runnable failure = failed;
        if (result != null && !result.isEmpty()) {
            Collection<Boolean> values = result.values();
            for (Boolean value : values) {
                if (!value) {
                    runStart(failed);
                    return;
                }
            }
            failure = success;
        }
        runStart(failure);
    }

    public static void runStart(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when no listed permission reports PERMISSION_DENIED, so an empty array counts as
     * granted.
     */
    public boolean isCheckPermission() {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    /**
     * When everything is already granted, neither runnable runs. Otherwise the dialog asks for the
     * whole array, or launchSpecial runs for an empty array; that branch is reachable only if a
     * subclass reports an empty array as not granted.
     */
    public void launch(Runnable success, Runnable failed) {
        this.success = success;
        this.failed = failed;
        if (!isCheckPermission()) {

            if (permissions.length > 0) {
                launcher.launch(permissions);
            } else {
                launchSpecial(success, failed);
            }
        }
    }

    /**
     * Base behaviour reports failure at once and ignores success.
     */
    public void launchSpecial(Runnable success, Runnable failed) {
        runStart(failed);

    }
}
