/*
 * One listener object serves three callback interfaces, so kind and the type of target must match
 * the method that will be called. onConfigureTab sends kind 3 to SettingsActivity and every other kind to
 * CardClientActivity, with target as a List. onActivityResult sends kind 0 to DbActivity and every other kind to
 * ActivityLauncherHelper3, and listen ignores kind.
 */
package app.callbacks.dispatch;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.List;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

public final class MultiListener implements ActivityResultCallback, TabLayoutMediator.TabConfigurationStrategy, Adapter.Listener {
    public final int kind;
    public final Object target;

    public MultiListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab  tab, int position) {
        switch (kind){
            case 3 -> ((SettingsActivity) this.target).setTabTitle(tab, position);
            default -> CardClientActivity.setupTab((List) this.target, tab, position);
        }

    }

    @Override
    public void onActivityResult( Object result) {
        switch (kind){
            case 0 -> DbActivity.onExplorerResult((DbActivity) this.target, (ActivityResult) result);
            default -> ((ActivityLauncherHelper3) this.target).handleResult((ActivityResult) result);
        }

    }

    @Override
    public void listen(View view,  Object profile) {
        // Casts view to TextView and profile to Profile; other types throw ClassCastException.
        ((FragmentCardClientListPayments) this.target).setItemBalance((TextView) view, (Profile) profile);
    }


}
