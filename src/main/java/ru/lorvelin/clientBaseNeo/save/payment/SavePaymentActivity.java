/*
 * Lets the user create or edit a payment by choosing a client, an allowed profile, a date, a time,
 * an amount and a comment. After the base setup, setupViewModel adds a ViewModelClient, which the
 * client-picking activity feeds with a Deliverer, and fills the profile spinner from the allowed
 * profiles. observeModel copies the payment into the form and loads its client through the same
 * ViewModelClient. getBundle sends the raw date and time label text and the parsed amount to
 * ViewModelSavePayment for validation.
 */
package ru.lorvelin.clientBaseNeo.save.payment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProvider;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collection;

import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelListProfilesActive;

public class SavePaymentActivity extends SaveModelActivity2<Payment> {

    private TextView textViewSelectClient;
    private TextView textViewDate;
    private TextView textViewTime;
    private Spinner spinnerProfiles;
    private EditText editTextAmount;
    private EditText editTextComment;
    /**
     * Opens ListModelActivity to pick a client and passes the result to
     * viewModelClient.setDeliverer, which updates textViewSelectClient through the client
     * observer.
     */
    private ActivityLauncherHelper2 helperSelectClient;
    private ViewModelClient viewModelClient;
    private ViewModelListProfilesActive viewModelListProfilesActive;

    @Override
    public void setupView() {
        setContentView(ru.lorvelin.clientBaseNeo.R.layout.save_payment);
        setTitle("");
        textViewSelectClient = findViewById(ru.lorvelin.clientBaseNeo.R.id.selectClient);
        textViewSelectClient.setOnClickListener(view -> onSelectClientClick(this, view));
        textViewDate = findViewById(ru.lorvelin.clientBaseNeo.R.id.date);
        textViewDate.setOnClickListener(view -> onDateClick(this, view));
        textViewTime = findViewById(ru.lorvelin.clientBaseNeo.R.id.time);
        textViewTime.setOnClickListener(view -> onTimeClick(this, view));
        editTextAmount = findViewById(ru.lorvelin.clientBaseNeo.R.id.amount);
        editTextComment = findViewById(ru.lorvelin.clientBaseNeo.R.id.comment);
        ((Button) findViewById(ru.lorvelin.clientBaseNeo.R.id.save)).setOnClickListener(view -> onSaveClick(this, view));
        spinnerProfiles = findViewById(ru.lorvelin.clientBaseNeo.R.id.selectProfile);
    }

    @Override
    public void setupViewModel() {
        // The base setup runs first here, unlike in the expense screen, and the spinner adapter is
        // set only afterwards. If observeModel runs before setSpinnerProfiles, setSelectSpimnner
        // finds no entries and selects nothing.
        super.setupViewModel();
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModelClient = provider.get(ViewModelClient.class);
        viewModelClient.getModelMutableLiveData().observe(this, client -> onClientChanged(this, client));

        helperSelectClient = new ActivityLauncherHelper2(
                this,
                ListModelActivity.class,
                viewModelClient::setDeliverer,
                null
        );

        setSpinnerProfiles(provider);
    }

    private void setSpinnerProfiles(ViewModelProvider viewModelStore) {
        viewModelListProfilesActive = viewModelStore.get(ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelListProfilesActive.class);
        // Only allowed profiles are offered, and there is no "no profile" entry, so some profile
        // is always selected whenever the list is not empty.
        Collection allowedProfiles = viewModelListProfilesActive.getAllowedListProfiles();
        // the spinner shows the profile names
        String[] profiles = (String[]) allowedProfiles.stream()
                .map(profile -> ((Profile) profile).getName())
                .toArray(SavePaymentActivity::createStringArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, profiles);
        spinnerProfiles.setAdapter(adapter);
    }

    /**
     * Array generator for toArray, so the stream yields a String[] that ArrayAdapter can take
     * directly.
     */
    public static String[] createStringArray(int size) {
        return new String[size];
    }


    @Override
    public void observeModel(Payment payment) {
        // The client is loaded by id through a Deliverer, and the client text view is filled later
        // by observeClient, not here.
        viewModelClient.setDeliverer(new Deliverer().setIdModel(payment.getIdClient()));

        LocalDateTime localDateTime = payment.getTime();
        textViewDate.setText(localDateTime.format(CalendarCB.FORMATER_DATE_VIEW));
        textViewTime.setText(localDateTime.format(CalendarCB.FORMATER_TIME));
        // An amount of zero leaves the field empty, so a new payment opens without "0".
        if (payment.getAmount() != 0)
            EditTextUtil.setTextEditText(editTextAmount, Statistics.priceToString(payment.getAmount()));
        EditTextUtil.setTextEditText(editTextComment, payment.getComment());
        setSelectSpimnner(payment.getProfile());

    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // The id key is left out when no profile matches the selected name, for example when the
        // spinner is empty; ViewModelSavePayment then throws its empty-profile error.
        Model profile = viewModelListProfilesActive.searchByName((String) spinnerProfiles.getSelectedItem());
        if (profile != null)
            bundle.putString(ViewModelSavePayment.KEY_ID_PROFILE, profile.getId());
        Client client = viewModelClient.getModelMutableLiveData().getValue();
        if (client != null)
            bundle.putString(ViewModelSavePayment.KEY_ID_CLIENT, client.getId());
        // The label text is sent unparsed; ViewModelSavePayment parses it with FORMATER_DATE_VIEW
        // and FORMATER_TIME, so the formats used in observeModel and the pickers must match those.
        bundle.putString(ViewModelSavePayment.KEY_DATE, textViewDate.getText().toString());
        bundle.putString(ViewModelSavePayment.KEY_TIME, textViewTime.getText().toString());
        // An empty field is sent as 0, which the view model rejects with its amount message; text
        // that does not parse becomes an IllegalArgumentException carrying only the parser's
        // message.
        try {
            bundle.putDouble(
                    ViewModelSavePayment.KEY_AMOUNT,
                    editTextAmount.length() > 0 ? Double.parseDouble(editTextAmount.getText().toString().trim()) : 0);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        bundle.putString(ViewModelSavePayment.KEY_COMMENT, editTextComment.getText().toString().trim());
        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Payment>> getClassViewModelSave() {
        return ViewModelSavePayment.class;
    }

    private static void onDateSet(SavePaymentActivity activity, DatePicker picker, int year, int month, int dayOfMonth) {
        activity.lisyenDate(picker, year, month, dayOfMonth);
    }

    private static void onSaveClick(SavePaymentActivity activity, View view) {
        activity.handleSaveClick(view);
    }

    private static void onDateClick(SavePaymentActivity activity, View view) {
        activity.handleDateClick(view);
    }

    private static void onTimeClick(SavePaymentActivity activity, View view) {
        activity.handleTimeClick(view);
    }

    private void handleTimeClick(View view) {
        onClickTime();
    }

    private void handleDateClick(View view) {
        onClickDate();
    }

    private void handleSaveClick(View view) {
        save();
    }

    /**
     * Vibrates on every save attempt but plays the payment sound only when the save succeeded.
     */
    @Override
    public void sound(boolean saveSuccess) {
        Sound.vibrateDevice(getApplicationContext());
        if (saveSuccess)
            Sound.getInstance().payment();
    }

    /**
     * Only the label changes; the model's time stays as it was until getBundle and the view model
     * apply the label text on save.
     */
    private void listennerTime(TimePicker picker, int hourOfDay, int minute) {
        LocalTime time = LocalTime.of(hourOfDay, minute);
        textViewTime.setText(time.format(CalendarCB.FORMATER_TIME));
        textViewTime.announceForAccessibility(textViewTime.getText());
    }

    private void lisyenDate(DatePicker picker, int year, int month, int dayOfMonth) {
        // DatePickerDialog counts months from zero
        LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
        textViewDate.setText(date.format(CalendarCB.FORMATER_DATE_VIEW));
        textViewDate.announceForAccessibility(textViewDate.getText());
    }


    /**
     * Seeds the 24-hour picker from the model's time, not from the label, so a time picked but not
     * yet saved is not shown when the dialog reopens.
     */
    private void onClickTime() {
        Payment payment = getViewModelSaveModels().getModelMutableLiveData().getValue();
        LocalTime time = payment.getTime().toLocalTime();
        new TimePickerDialog(this, (picker, hourOfDay, minute) -> listennerTime(picker, hourOfDay, minute),
                time.getHour(), time.getMinute(), true).show();
    }

    private void onClickDate() {
        Payment payment = getViewModelSaveModels().getModelMutableLiveData().getValue();
        LocalDateTime time = payment.getTime();
        // The month is passed zero-based, e.g. March (value 3) becomes 2; lisyenDate adds the 1
        // back.
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> onDateSet(this, picker, year, month, dayOfMonth),
                time.getYear(), time.getMonth().getValue() - 1, time.getDayOfMonth()).show();
    }

    /**
     * Matches by profile name and selects the first equal entry; with a null profile, or a name
     * not in the spinner, the current selection stays.
     */
    private void setSelectSpimnner(Profile model) {
        if (model == null)
            return;
        for (int i = 0; i < spinnerProfiles.getCount(); i++) {
            String get = (String) spinnerProfiles.getItemAtPosition(i);
            if (model.getName().equals(get)) {
                spinnerProfiles.setSelection(i);
                return;
            }
        }
    }

    private void observeClient(Client client) {
        if (client == null)
            textViewSelectClient.setText(ru.lorvelin.clientBaseNeo.R.string.select_client);
        else
            textViewSelectClient.setText(client.getDisplay().appearanceNameArchivelStatus());
    }

    private static void onClientChanged(SavePaymentActivity ac, Client client) {
        ac.observeClient(client);
    }

    private static void onSelectClientClick(SavePaymentActivity activity, View view) {
        activity.handleSelectClientClick(view);
    }

    private void handleSelectClientClick(View view) {
        // The Deliverer's fragment code 9 goes to ListModelActivity through the helper; the picked
        // client comes back through viewModelClient::setDeliverer.
        helperSelectClient.launch(new Deliverer().setFragmentCode(9));
    }
}
