/*
 * Shows total expenses with a label and two hints, and both the long press and the accessibility
 * copy action yield the formatted total. A tap builds one listModels line per expense and passes
 * the array to an AlertDialog.Builder with a null second argument.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemTotalExpenses extends ItemStatistic {

    public ItemTotalExpenses(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    private static String expenseToDisplayText(Expense expense) {
        return expense.getDisplay().listModels();
    }

    static String[] createExpenseArray(int length){
        return new String[length];
    }

    @Override
    public String getText() {
        // The shown amount comes from getTotalExpense, while the tap lines come from getExpenses,
        // so the sum and the list are read through two separate statistic methods.
        return new StringJoiner(" ").add(getContext().getString(AppResources.string.statistic_item_3))
                .add(Statistics.priceToString(getStatistic().getTotalExpense()))
                .add(getContext().getString(AppResources.string.hint_statistic_3))
                .add(getContext().getString(AppResources.string.hint_statistic_1)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        return new Delegat(new int[]{AppResources.id.action_select_all},
                new String[]{getContext().getString(AppResources.string.copy)},
                new Supplier[]{() ->
                        Statistics.priceToString(getStatistic().getTotalExpense())});
    }

    @Override
    public boolean longClick() {
        copyClipboard(Statistics.priceToString(getStatistic().getTotalExpense()));
        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public void onClick() {
        // The generator sizes the array to the expense count, so an empty expense list yields an
        // empty array that is still passed on.
        String[] items = getStatistic().getExpenses().stream()
                .map(ItemTotalExpenses::expenseToDisplayText).toArray(ItemTotalExpenses::createExpenseArray);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setItems(items, null);

        builder.show();
    }

}
