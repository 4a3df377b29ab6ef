/*
 * Presents the statistic's average net profit as one row made of a label, the formatted amount and
 * a hint. The long-press handler and the accessibility copy action both produce the same formatted
 * amount, so only the number is copied, without the label. A plain tap does nothing.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemAverageNetProfit extends ItemStatistic {
    public ItemAverageNetProfit(Context context, Statistic statistic) {
        super(context, statistic);
    }

    @Override
    public String getText() {
        return new StringJoiner(" ")
                .add(getContext().getString(AppResources.string.statistic_item_24))
                .add(Statistics.priceToString(getStatistic().getAverageNetProfit()))
                .add(getContext().getString(AppResources.string.hint_statistic_1)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        // The action id, its label and its supplier sit at index 0 of three parallel arrays. The
        // lambda reads the amount each time it is invoked, not when the delegate is built.
        return new Delegat(new int[]{AppResources.id.action_select_all},
                new String[]{getContext().getString(AppResources.string.copy)},
                new Supplier[]{() ->
                        Statistics.priceToString(getStatistic().getAverageNetProfit())});
    }

    @Override
    public boolean longClick() {
        copyClipboard(Statistics.priceToString(getStatistic().getAverageNetProfit()));
        return true;
    }

    @Override
    public void onClick() {

    }
}
