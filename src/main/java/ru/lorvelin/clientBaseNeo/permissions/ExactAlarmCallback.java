/*
 * Forwards a launcher's ActivityResult to one of two static handlers of ExactAlarmPermission,
 * chosen by kind.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ExactAlarmCallback implements ActivityResultCallback {
    // Selects which result handler of the permission receives the result
    public final int kind;
    public final ExactAlarmPermission permission;

    public ExactAlarmCallback(ExactAlarmPermission exactAlarmPermission, int kind) {
        this.kind = kind;
        this.permission = exactAlarmPermission;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Only 0 selects handleFragmentResult and every other value reaches handleActivityResult.
        // The cast fails unless the launcher's contract produces an ActivityResult.
        switch (this.kind) {
            case 0:
                ExactAlarmPermission.handleFragmentResult(this.permission, (ActivityResult) result);
                return;
            default:
                ExactAlarmPermission.handleActivityResult(this.permission, (ActivityResult) result);
                return;
        }
    }
}
