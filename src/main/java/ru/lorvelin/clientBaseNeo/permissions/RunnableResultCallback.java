/*
 * Carries a target and a runnable into a launcher callback and passes both, together with the
 * ActivityResult, to the handler that kind selects.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.util.Consumer;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;

public final class RunnableResultCallback implements ActivityResultCallback {
    // Selects the handler that receives the result together with the runnable
    public final int kind;
    public final Object target;
    public final Runnable onDone;

    public RunnableResultCallback(Object target, Runnable runnable, int kind) {
        this.kind = kind;
        this.target = target;
        this.onDone = runnable;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // PermissionEnvironment's fragment constructor uses kind 0 and its other constructor uses
        // 1. Any other value treats the target as a Consumer for ActivityLauncherHelper2, and a target
        // of the wrong type fails at the cast.
        switch (this.kind) {
            case 0:
                PermissionEnvironment.onFirstResult((PermissionEnvironment) this.target, this.onDone, (ActivityResult) result);
                return;
            case 1:
                PermissionEnvironment.onSecondResult((PermissionEnvironment) this.target, this.onDone, (ActivityResult) result);
                return;
            default:
                ActivityLauncherHelper2.onResult((Consumer) this.target, this.onDone, (ActivityResult) result);
                return;
        }
    }
}
