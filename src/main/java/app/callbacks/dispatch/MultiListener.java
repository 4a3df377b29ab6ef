/*
 * One listener object serves three callback interfaces, so kind and the type of target must match
 * the method that will be called. a sends kind 3 to SettingsActivity and every other kind to
 * CardClientActivity, with target as a List. b sends kind 0 to DbActivity and every other kind to
 * ActivityLauncherHelper3, and listen ignores kind.
 */
package app.callbacks.dispatch;

import M0.g;
import M0.k_2;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

public final class MultiListener implements b.b_2, k_2, Adapter.Listener {
    public final int kind;
    public final Object target;

    public MultiListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(g  item, int i) {
        switch (kind){
            case 3 -> SettingsActivity.f((SettingsActivity) this.target, item, i);
            default -> CardClientActivity.g((List) this.target, item, i);
        }

    }

    @Override
    public void b( Object request) {
        switch (kind){
            case 0 -> DbActivity.j((DbActivity) this.target, (b.a_2) request);
            default -> ActivityLauncherHelper3.a((ActivityLauncherHelper3) this.target, (b.a_2) request);
        }

    }

    @Override
    public void listen(View view,  Object item) {
        // Casts view to TextView and item to Profile; other types throw ClassCastException.
        FragmentCardClientListPayments.j((FragmentCardClientListPayments) this.target, (TextView) view, (Profile) item);
    }


}
