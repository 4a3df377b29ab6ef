/*
 * Shows the client's payments together with a list of profiles, each showing the client's balance
 * in that profile. Tapping a profile row opens the payment save screen with a new payment for that
 * profile. The fragment-scoped PaymentsOrderByTimeDescByClient gets the client in two ways: as a
 * Deliverer from the client observer, used to load payments and balance text, and as a direct
 * reference to ViewModelClient, used when building new payments. Profiles from
 * ViewModelListAllProfilesAcync feed the balance adapter, which is built in the constructor so it
 * already exists when onCreate registers adapter::setItem. Payments go through
 * ManagerAdaptersDeleted: a tap opens an edit/delete menu and a long click enters multi-select
 * deletion.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.DelegatSelection;
import ru.lorvelin.clientBaseNeo.adapters.ManagerAdaptersDeleted;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.payment.DialogDeletePayment;
import ru.lorvelin.clientBaseNeo.lists.fragments.Fragment;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentNotSelectProfileActivity;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelListAllProfilesAcync;

public class FragmentCardClientListPayments extends Fragment {

    public static class PaymentsOrderByTimeDescByClient
            extends ViewModelListModelsAsync<Payment> {

        /**
         * Stays null until onCreate calls setViewModelClient; createModel() checks for that, but
         * createModel(Profile) does not.
         */
        private ViewModelClient viewModelClient;

        /**
         * These static helpers give the fragment access to private members of the ViewModel.
         */
        public static Deliverer createPaymentDeliverer(PaymentsOrderByTimeDescByClient paymentsOrderByTimeDescByClient,
                                                       Profile profile) {
            return paymentsOrderByTimeDescByClient.createModel(profile);
        }

        public static String balanceTextOf(PaymentsOrderByTimeDescByClient paymentsOrderByTimeDescByClient,
                                           Profile profile) {
            return paymentsOrderByTimeDescByClient.getTextItemBalance(profile);
        }

        public void setViewModelClient(ViewModelClient viewModelClient) {
            this.viewModelClient = viewModelClient;
        }

        /**
         * Builds text such as "<profile name and archive status>: <formatted balance>". Returns an
         * empty string while no client has been delivered or when the profile is null.
         */
        private String getTextItemBalance(Profile profile) {
            var client = getDeliverer().getModel(Client.class);
            if (client != null && profile != null) {
                StringBuilder text = new StringBuilder();
                text.
                        append(profile.getDisplay().getNameAndStatusArchive()).
                        append(": ").
                        append(Statistics.priceToString(client.getBalance(profile.getId())));
                return text.toString();
            } else {
                return "";
            }
        }

        /**
         * profile must be non-null because its id is read at once. The amount is prefilled only
         * for a debt: a balance of -1500 gives an amount of 1500, while a balance of 0 or above
         * leaves the amount unset. Without a client, no client id is set.
         */
        private Deliverer createModel(Profile profile) {
            Payment payment = new Payment();
            payment.setTime(LocalDateTime.now());
            payment.setProfileId(profile.getId());
            // Reads the LiveData's current value directly, which is null until the activity has
            // posted a client.
            Client client = viewModelClient.getModelMutableLiveData().getValue();
            if (client != null) {
                payment.setIdClient(client.getId());
                double balance = client.getBalance(profile.getId());
                if (balance < 0) {
                    payment.setAmount(Math.abs(balance));
                }
            }
            return new Deliverer().setModel(payment);
        }

        @Override
        public Payment createModel() {
            Payment payment = new Payment();
            // Guards against this ViewModel being used before setViewModelClient has been called.
            ViewModelModel model = viewModelClient;
            if (model != null) {
                Model client = (Client) model.getModelMutableLiveData().getValue();
                if (client != null) {
                    payment.setIdClient(client.getId());
                }
            }
            return payment;
        }

        @Override
        public List<Payment> getListModels() {
            final var paymentsByClientId = getDb().getRepositoryPayments().getPaymentsByClientId(getDeliverer().getIdModel());
            // Sorts the repository's list in place into the reverse of Payment's natural ordering.
            paymentsByClientId.sort(Comparator.<Payment>reverseOrder());
            return paymentsByClientId;
        }

        public PaymentsOrderByTimeDescByClient() {
            super(Payment.class);
        }
    }

    private ActivityLauncherHelper2 helperSavePayment;

    private PaymentsOrderByTimeDescByClient payments;
    private ManagerAdaptersDeleted<Payment> managerAdaptersDeleted;

    /**
     * Final and built in the constructor because onCreate already routes profile updates into it,
     * before any view exists.
     */
    private final Adapter<Profile, TextView> adapter;

    public static FragmentCardClientListPayments getInstance() {
        return new FragmentCardClientListPayments();
    }

    @Override
    public int nameFragment() {
        return R.string.payments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelClient viewModelClient =
                new ViewModelProvider(requireActivity()).get(ViewModelClient.class);

        // Scoped to this fragment, so the payments and the profile list survive configuration
        // changes along with it.
        ViewModelProvider provider = new ViewModelProvider(this);

        payments = provider.get(PaymentsOrderByTimeDescByClient.class);
        payments.setViewModelClient(viewModelClient);

        Observer<Client> clientObserver = client -> payments.setDeliverer(new Deliverer().setModel(client));

        viewModelClient.getModelMutableLiveData().observe(this, clientObserver);

        ViewModelListAllProfilesAcync viewModelListAllProfilesAcync =
                provider.get(ViewModelListAllProfilesAcync.class);

        // Observed with the fragment as owner, not the view, so the adapter field keeps receiving
        // profiles across view recreation and is reattached in initRecyclerView.
        viewModelListAllProfilesAcync.getListModelsMutableLiveData().
                observe(this, adapter::setItems);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_client_payments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helperSavePayment = new ActivityLauncherHelper2(this, SavePaymentNotSelectProfileActivity.class, null, null);

        // Rows are bound by setTextView, the item text comes from the payment's display, and the
        // bulk-delete prompt comes from titleDialogDelete.
        managerAdaptersDeleted = new ManagerAdaptersDeleted<>(view,
                this::setTextView,
                payment -> payment.getDisplay().textDateTimeAmountCommentProfile(),
                this::titleDialogDelete
        );

        payments.getListModelsMutableLiveData().
                observe(getViewLifecycleOwner(), list -> managerAdaptersDeleted.setItems(list));

        requireActivity().getOnBackPressedDispatcher().
                addCallback(getViewLifecycleOwner(), managerAdaptersDeleted.getOnBackPressedCallBack(this));

        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.list_balance_profile);
        recyclerView.setAdapter(adapter);
    }

    public void setItemBalance(TextView btn, Profile profile) {
        // The balance is read from the delivered client at bind time, so the row reflects whatever
        // client was current when it was bound.
        btn.setText(PaymentsOrderByTimeDescByClient.balanceTextOf(payments, profile));
        btn.setOnClickListener(
                v -> helperSavePayment.
                        launch(PaymentsOrderByTimeDescByClient.createPaymentDeliverer(
                                payments, profile)));

        // Payments can only be added for profiles that are accessible and not archived.
        btn.setEnabled(profile.isAccess() && !profile.isArchival());
    }

    /**
     * Adapts onLongClick to the supplier that DelegatSelection calls for its accessibility select
     * action.
     */
    Boolean longClickResult(Payment payment) {
        return onLongClick(payment);
    }

    public void clickPayment(Payment payment, View view) {
        showDialog(payment);
    }

    /**
     * Unlike the notes list, a plain tap here vibrates and shows the menu. Choosing edit reopens
     * the save screen with the existing payment.
     */
    private void showDialog(Payment payment) {
        String[] items = {
                getString(R.string.card_client_menu_action_read_client),
                getString(R.string.delete)
        };
        Sound.vibrateDevice(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setItems(items, (dialog, which) -> {
            if (items[which].equals(getString(R.string.delete))) {
                var dialogDelete = DialogDeletePayment.getInstance(new Deliverer().setModel(payment));
                dialogDelete.show(requireActivity().getSupportFragmentManager(), null);
            } else if (items[which].equals(getString(R.string.card_client_menu_action_read_client))) {
                helperSavePayment.launch(new Deliverer().setModel(payment));
            }
        });
        builder.show();
    }

    /**
     * A long click skips any menu and goes straight into selection mode with this payment
     * selected, then returns true to consume the event.
     */
    private boolean onLongClick(Payment payment) {
        managerAdaptersDeleted.switchAdapter();
        managerAdaptersDeleted.setSelectItem(payment, true);
        return true;
    }

    public void setTextView(TextView textView, Payment payment) {
        textView.setText(payment.getDisplay().dateAmountCommentProfile());
        textView.setOnClickListener(v -> clickPayment(payment, v));
        textView.setOnLongClickListener((v) -> onLongClick(payment));
        textView.setAccessibilityDelegate(new DelegatSelection(getResources(), () -> longClickResult(payment)));

        // Enabled state is changed only when the payment has a profile, using the same access and
        // archive rule as the balance rows.
        Profile profile = payment.getProfile();
        if (profile != null) {
            textView.setEnabled(profile.isAccess() && !profile.isArchival());
        }
    }

    private String titleDialogDelete(List<Payment> items) {
        // For payments of 100.5 and 200.25 the sum is 300.75, so the prompt becomes the delete
        // label, "2", the payments_1 label with a comma, the sum_1 label, then 300.75 formatted as
        // a price followed by "?".
        double sum = items.stream().mapToDouble(Payment::getAmount).sum();
        StringJoiner text = new StringJoiner(" ").
                add(getString(R.string.delete)).add(items.size() + "").
                add(getString(R.string.payments_1) + ",").
                add(getString(R.string.sum_1)).
                add(Statistics.priceToString(Statistics.roundToTwoDecimalPlaces(sum)) + "?");
        return text.toString();
    }

    public FragmentCardClientListPayments() {
        adapter = new Adapter<>(this::setItemBalance);
    }
}
