/*
 * Shows the statistic's total income with a label and a hint. The accessibility copy action and
 * the long press both produce the formatted total, and a tap does nothing.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemTotalIncome extends ItemStatistic {
    public ItemTotalIncome(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    @Override
    public String getText() {
        return new StringJoiner(" ").add(getContext().getString(AppResources.string.statistic_item_2))
                .add(Statistics.priceToString(getStatistic().getTotalIncome()))
                .add(getContext().getString(AppResources.string.hint_statistic_1)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        // The supplier formats the total at the moment it is invoked, not when the delegate is
        // created.
        return new Delegat(new int[]{AppResources.id.action_select_all},
                new String[]{getContext().getString(AppResources.string.copy)},
                new Supplier[]{() ->
                        Statistics.priceToString(getStatistic().getTotalIncome())});
    }

    @Override
    public boolean longClick() {
        // Copies only the formatted number, without the label or hint, and triggers the vibration
        // and toast from ItemStatistic.
        copyClipboard(Statistics.priceToString(getStatistic().getTotalIncome()));
        return false;
    }

    @Override
    public void onClick() {

    }
}
