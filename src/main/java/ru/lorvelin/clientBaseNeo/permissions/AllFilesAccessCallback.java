/*
 * Forwards a launcher's ActivityResult to one of two static handlers of AllFilesAccessPermission,
 * chosen by kind.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AllFilesAccessCallback implements ActivityResultCallback {
    // Selects which result handler of the permission receives the result
    public final int kind;
    public final AllFilesAccessPermission permission;

    public AllFilesAccessCallback(AllFilesAccessPermission allFilesAccessPermission, int kind) {
        this.kind = kind;
        this.permission = allFilesAccessPermission;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Only 0 selects handleFragmentResult; any other value, not just 1, goes to
        // handleActivityResult. The cast assumes the launcher's contract yields an ActivityResult,
        // otherwise it throws ClassCastException.
        switch (this.kind) {
            case 0:
                AllFilesAccessPermission.handleFragmentResult(this.permission, (ActivityResult) result);
                return;
            default:
                AllFilesAccessPermission.handleActivityResult(this.permission, (ActivityResult) result);
                return;
        }
    }
}
