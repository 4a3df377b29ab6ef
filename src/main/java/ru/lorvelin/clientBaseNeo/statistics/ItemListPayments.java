/*
 * Summarises payments as their count plus the precomputed total from getCalcPaymentsAmounts. On
 * tap, each payment is turned into the text its display object produces, kept in the statistic's
 * order, and the array is handed to an AlertDialog.Builder.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemListPayments extends ItemStatistic {

    public ItemListPayments(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    private static String paymentToDisplayText(Payment payment) {
        return payment.getDisplay().textDateTimeAmountCommentProfile();
    }

    static String[] createPaymentArray(int length){
        return new String[length];
    }

    @Override
    public String getText() {
        return new StringJoiner(" ").add(getStatistic().getPayments().size() + "")
                .add(getContext().getString(AppResources.string.payments_1) + ",")
                .add(getContext().getString(AppResources.string.sum_1) + ":")
                .add(Statistics.priceToString(getStatistic().getCalcPaymentsAmounts()))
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
        // The array generator receives the stream size, so the array holds exactly one string per
        // payment. An empty payment list still yields an empty array that is passed on.
        String[] items = getStatistic().getPayments().stream()
                .map(ItemListPayments::paymentToDisplayText).toArray(ItemListPayments::createPaymentArray);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        // The second argument is null here, whereas ItemListSessions passes a lambda that opens
        // the chosen session.
        builder.setItems(items, null);

        builder.show();
    }
}
