/*
 * Shows the statistic's net income with a label and a hint. A long press copies only the formatted
 * amount and returns true to consume the event. The accessibility delegate's single copy action
 * supplies the same formatted amount, and a tap does nothing.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemNetIncome extends ItemStatistic {
    public ItemNetIncome(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    @Override
    public String getText() {
        return new StringJoiner(" ")
                .add(getContext().getString(AppResources.string.statistic_item_1))
                .add(Statistics.priceToString(getStatistic().getNetIncome()))
                .add(getContext().getString(AppResources.string.hint_statistic_1)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        return new Delegat(new int[]{AppResources.id.action_select_all},
                new String[]{getContext().getString(AppResources.string.copy)},
                new Supplier[]{() ->
                        Statistics.priceToString(getStatistic().getNetIncome())});
    }

    @Override
    public boolean longClick() {
        copyClipboard(Statistics.priceToString(getStatistic().getNetIncome()));
        return true;
    }

    @Override
    public void onClick() {

    }
}
