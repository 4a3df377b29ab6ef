/*
 * Shows how many clients the statistic holds, followed by a hint. A tap opens
 * DialogListClientsStatistic through the hosting activity's fragment manager, and the row has no
 * copy action or accessibility delegate.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

class ItemListClients extends ItemStatistic {


    public ItemListClients(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    @Override
    public String getText() {
        return new StringJoiner(" ")
                .add(getStatistic().getClients().size() + "")
                .add(getContext().getString(AppResources.string.clients_1) + ",")
                .add(getContext().getString(AppResources.string.hint_statistic_2)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        return null;
    }

    @Override
    public boolean longClick() {
        return false;
    }

    @Override
    public void onClick() {
        // Nothing is shown when the client list is empty. The context must be an AppActivity, or
        // the cast throws ClassCastException.
        if (!getStatistic().getClients().isEmpty())
          DialogListClientsStatistic.getInstance().show(
                  ((AppActivity)getContext()).getSupportFragmentManager(), null);
    }
}
