/*
 * A Permission2 for the post-notifications permission whose grant check also depends on
 * areNotificationsEnabled of a NotificationManagerCompat built from the stored context.
 */
package ru.lorvelin.clientBaseNeo.permissions;

import android.Manifest;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

class PostNotificationPermission extends Permission2 {
    public PostNotificationPermission(Fragment fragment) {
        super(fragment, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                fragment.getString(R.string.post_notification));
    }

    public PostNotificationPermission(AppActivity activity) {
        super(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                activity.getString(R.string.post_notification));
    }

    @Override
    public boolean isCheckPermission() {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so areNotificationsEnabled
        // alone decides. From API 33 the runtime grant must also hold; without it the result is
        // false and areNotificationsEnabled is not called.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            Context context = super.getContext();
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (super.isCheckPermission()) {
            Context context = super.getContext();
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return false;
    }
}
