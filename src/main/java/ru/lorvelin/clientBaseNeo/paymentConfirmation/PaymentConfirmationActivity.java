/*
 * Lists pending payments grouped by profile, lets the user tick which to confirm, and saves the
 * ticked ones through ViewModelPaymentConfirmation. The view model's list flows into the Adapter.
 * The adapter reports the current selection, which drives the button's enabled state and total.
 * The adapter also reports whether any payment falls outside today's clients, which enables the
 * show-all checkbox. A successful save plays a sound, vibrates and closes the screen, while a
 * failure shows its message in a dialog.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentNotSelectProfileActivity;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class PaymentConfirmationActivity extends ComponentActivity {

    public static final String EXTRA_OPENED_FROM_NOTIFICATION = "user click notification";

    private TextView textViewTitle;
    private Adapter adapter;
    private ViewModelPaymentConfirmation paymentConfirmation;
    private Button buttonMakePayments;
    private CheckBox checkBoxShowAllPayments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_confirmation);
        // The order matters: initView needs the adapter to attach it, and the callbacks wired in
        // initViewModel write to views that initView has looked up.
        initAdapter();
        initView();
        initViewModel();
    }

    private void initAdapter() {
        ActivityLauncherHelper2 helper = new ActivityLauncherHelper2(this, SavePaymentNotSelectProfileActivity.class, null, null);
        adapter = new Adapter(helper);
    }

    private void initView() {
        textViewTitle = findViewById(R.id.textViewTitle);
        buttonMakePayments = findViewById(R.id.buttonRight);
        buttonMakePayments.setOnClickListener((v -> makePayments()));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        checkBoxShowAllPayments = findViewById(R.id.checkBoxShowAllPayments);
        checkBoxShowAllPayments.setOnCheckedChangeListener(this::listCheckBoxShowAllPayments);
    }

    private void listCheckBoxShowAllPayments(CompoundButton buttonView, boolean isChecked) {
        adapter.setShowAllPayments(isChecked);
    }

    private void initViewModel() {
        paymentConfirmation = new ViewModelProvider(this).get(ViewModelPaymentConfirmation.class);
        paymentConfirmation.getListModelsMutableLiveData().observe(this, this::observePayments);
        adapter.getMutableLiveData().observe(this, this::observeSelectPayments);
        adapter.getIsEnabledShowAllPayments().observe(this, this::observeEnableCheckBox);
    }

    private void makePayments() {
        try {
            // Copies the current selection before saving. A true result from save leads to
            // success; any exception's message is shown in a dialog and the screen stays open.
            ArrayList<Payment> list = new ArrayList<>(adapter.getMutableLiveData().getValue());
            if (paymentConfirmation.save(list, null)) {
                success();
            }
        } catch (Exception e) {
            showDialogException(e.getMessage());
        }
    }

    void observeEnableCheckBox(Boolean isEnabled) {
        checkBoxShowAllPayments.setEnabled(isEnabled);
        // When the box is disabled it is also unticked, so its listener returns the adapter to
        // today-only filtering.
        if (!isEnabled){
            checkBoxShowAllPayments.setChecked(false);
        }
    }

    void observePayments(List<Payment> list) {
        if (list.isEmpty()) {
            textViewTitle.setText(R.string.PaymentConfirmationActivityTextViewTitleEmpty);
        } else {
            textViewTitle.setText(R.string.PaymentConfirmationActivityTextViewTitleInfo);
        }
        // Takes the list again from the view model rather than from the argument and hands it to
        // the adapter to regroup.
        setItems();
    }

    void observeSelectPayments(List<Payment> list) {
        // An empty selection disables the button. Example: amounts 500 and 250.5 give the
        // make_payments text followed by 750.5 as formatted by Statistics.priceToString.
        buttonMakePayments.setEnabled(!list.isEmpty());
        double sum = sumAmounts(list);
        buttonMakePayments.setText(getString(R.string.make_payments) + " " + Statistics.priceToString(sum));
    }

    private void setItems() {
        adapter.setItems(paymentConfirmation.getListModelsMutableLiveData().getValue());
    }

    private void showDialogException(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.show();
    }

    private void success() {
        Sound.getInstance().payment();
        Sound.vibrateDevice(getApplicationContext());
        finish();
    }

    private double sumAmounts(List<Payment> list) {
        return list.stream().mapToDouble(Payment::getAmount).sum();
    }

}
