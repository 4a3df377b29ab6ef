/*
 * Payments list screen on top of FragmentListModels, using a time-descending payments view model
 * and the payments layout. Once the view exists, it wires the add button to open the save-payment
 * activity with a new model from the view model, attaches the RecyclerView and applies a reverse
 * natural-order comparator. Tapping a payment opens a choice dialog that has an optional item for
 * opening the client and always a delete item. The chosen item is matched back by its label text.
 */
package ru.lorvelin.clientBaseNeo.lists.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.payment.DialogDeletePayment;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListPaymentsOrderByTimeDescAsync;

public class FragmentListPayments
        extends FragmentListModels<Payment> {
    /**
     * Created in onViewCreated; both the add button and the dialog choices rely on it being set by
     * then.
     */
    private ActivityLauncherHelper helper;

    public static FragmentListPayments newInstens() {
        return new FragmentListPayments();
    }

    @Override
    public Class<? extends ViewModelListModelsAsync<Payment>> getClassViewModelListModels() {
        return ViewModelListPaymentsOrderByTimeDescAsync.class;
    }

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_list_payments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ActivityLauncherHelper(
                this,
                SavePaymentActivity.class,
                null
        );
        ((Button) view.findViewById(AppResources.id.buttonKeys)).setOnClickListener(
                this::startCreateModel
        );
        setRecyclerView(view.findViewById(AppResources.id.list));
        // Reverses Payment's natural ordering, which requires Payment to be Comparable.
        sort(Comparator.reverseOrder());
    }

    @Override
    public int title() {
        return AppResources.string.payments;
    }

    @Override
    public void onClickItem(Payment payment) {
        List<String> items = new ArrayList<>();
        Profile profile = payment.getProfile();
        // The open-client item appears only when the payment has a client and a profile that is
        // not archival and grants access; otherwise the dialog offers delete alone.
        if (payment.getClient() != null && profile != null
                && !profile.isArchival() && profile.isAccess()) {
            items.add(getString(AppResources.string.card_client_menu_action_read_client));
        }
        items.add(getString(AppResources.string.delete));

        // The labels and the click handler share the same items list, so the chosen index maps
        // straight back to a label.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setItems(
                items.toArray(new String[]{}),
                (dialog, item) -> handleItemDialogClick(items, payment, dialog, item)
        );
        // Shows the dialog and moves the selection of its item list to the top.
        builder.show().getListView().setSelectionAfterHeaderView();
    }

    public void handleItemDialogClick(
            List<String> items,
            Payment payment,
            DialogInterface dialog,
            int item
    ) {
        // Matches by text rather than index because position 0 is either open-client or delete,
        // depending on the condition above.
        if (items.get(item).equals(getString(AppResources.string.card_client_menu_action_read_client))) {
            helper.startActivity(payment);
        } else if (items.get(item).equals(getString(AppResources.string.delete))) {
            // The delete dialog receives only the payment id, wrapped in a Deliverer.
            DialogDeletePayment.getInstance(new Deliverer().setIdModel(payment.getId()))
                    .show(requireActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Opens the save activity on a fresh Payment created by the view model.
     */
    public void startCreateModel(View view) {
        helper.startActivity(getViewModelListModels().createModel());
    }
}
