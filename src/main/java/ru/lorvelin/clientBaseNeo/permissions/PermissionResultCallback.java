/*
 * Forwards a permission-request result map to Permission or Permission2, depending on kind.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback {
    // Selects the permission class that receives the result
    public final int kind;
    public final Object target;

    public PermissionResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // The target must match the kind: 0 needs a Permission and any other value needs a
        // Permission2, or the cast throws. Permission2 registers with kind 1.
        switch (this.kind) {
            case 0:
                ((Permission) this.target).result((Map) result);
                return;
            default:
                Permission2.onResult((Permission2) this.target, (Map) result);
                return;
        }
    }
}
