/*
 * Lets the user create or edit an expense with an optional profile, a date, a name and a price.
 * The base activity calls setupView, then setupViewModel; the model's values reach the form
 * through observeModel. On save, getBundle packs the form into a Bundle for ViewModelSaveExpenses,
 * which validates it. The profile list in items and the spinner are filled from
 * ViewModelListProfilesActive. The date is chosen in a DatePickerDialog, while the time of day is
 * taken at save time.
 */
package ru.lorvelin.clientBaseNeo.save.expense;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelListProfilesActive;

public class SaveExpensesActivity extends SaveModelActivity2<Expense> {

    /**
     * Spinner entries in display order: index 0 is always the "no profile" label, and profile
     * names start at index 1; searchPosition looks names up here.
     */
    private final List<String> items = new ArrayList<>();

    private Spinner spinnerSelectProfile;
    private TextView textViewTime;

    @Override
    public void setupView() {
        setTitle("");
        setContentView(ru.lorvelin.clientBaseNeo.R.layout.save_expenses);

        spinnerSelectProfile = findViewById(ru.lorvelin.clientBaseNeo.R.id.spinnerSelectProfile);
        textViewTime = findViewById(ru.lorvelin.clientBaseNeo.R.id.textViewTime);
        editTextName = findViewById(ru.lorvelin.clientBaseNeo.R.id.editTextName);
        editTextPrice = findViewById(ru.lorvelin.clientBaseNeo.R.id.editTextPrice);

        findViewById(ru.lorvelin.clientBaseNeo.R.id.buttonSave).setOnClickListener(view -> onSaveClick(this, view));
        textViewTime.setOnClickListener(view -> onDateClick(this, view));
    }

    private ViewModelListProfilesActive listProfiles;

    @Override
    public void setupViewModel() {
        listProfiles = (new ViewModelProvider(this)).get(ViewModelListProfilesActive.class);
        // This observer is registered before the base setup. That matters because observeModel's
        // searchPosition reads items, which only this observer fills; if the model arrives while
        // items is still empty, indexOf gives -1 and no profile is selected.
        listProfiles.getListModelsMutableLiveData().observe(this, list -> onListProfilesChanged(this, list));
        super.setupViewModel();
    }

    @Override
    public void observeModel(Expense expense) {
        // Selection is skipped for a missing or unknown profile id, so the spinner stays on its
        // current entry, normally the "no profile" label.
        int position = searchPosition(expense.getIdProfile());
        if (position > -1)
            spinnerSelectProfile.setSelection(position);

        textViewTime.setText(expense.getTime().format(CalendarCB.FORMATER_DATE_VIEW));

        EditTextUtil.setTextEditText(editTextName, expense.getName());
        // A price of zero or less is not shown, so a new expense opens with an empty price field
        // instead of "0".
        if (expense.getPrice() > 0)
            EditTextUtil.setTextEditText(editTextPrice, Statistics.priceToString(expense.getPrice()));
    }

    private EditText editTextName;
    private EditText editTextPrice;

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // When searchByName finds no profile for the selected text, a null id is stored, and
        // ViewModelSaveExpenses saves the expense without a profile.
        Model profile = listProfiles.searchByName((String) spinnerSelectProfile.getSelectedItem());
        bundle.putString(ViewModelSaveExpenses.KEY_ID_PROFILE, profile == null ? null : profile.getId());
        // Formatted with the date-time pattern because ViewModelSaveExpenses parses KEY_TIME back
        // with FORMATER_DATE_TIME_VIEW; a different pattern would make it reject the time.
        bundle.putString(ViewModelSaveExpenses.KEY_TIME, getLocalDateTime().format(CalendarCB.FORMATER_DATE_TIME_VIEW));
        bundle.putString(ViewModelSaveExpenses.KEY_NAME, editTextName.getText().toString().trim());
        // An empty field fails here with the same message the view model uses for a non-positive
        // price. Zero and negative values pass this check and are rejected later by the view
        // model.
        if (editTextPrice.length() == 0)
            throw new IllegalArgumentException(getString(ru.lorvelin.clientBaseNeo.R.string.price_expense));
        try {
            bundle.putDouble(ViewModelSaveExpenses.KEY_PRICE, Double.parseDouble(editTextPrice.getText().toString().trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Expense>> getClassViewModelSave() {
        return ViewModelSaveExpenses.class;
    }

    /**
     * Combines the date shown on the label with the current clock time, so every save stamps the
     * time of day of the save. If the label text does not match FORMATER_DATE_VIEW, a
     * DateTimeParseException leaves getBundle.
     */
    private LocalDateTime getLocalDateTime() {
        return LocalDateTime.of(
                LocalDate.parse(textViewTime.getText().toString(), CalendarCB.FORMATER_DATE_VIEW),
                LocalTime.now());
    }

    private void observeListProfiles(List<Profile> models) {
        // Rebuilt on every profile list change, and a new adapter is set each time, so a selection
        // made earlier is not kept; the placeholder label is added first so that it stays at index
        // 0.
        items.clear();
        items.add(getString(ru.lorvelin.clientBaseNeo.R.string.save_expense_not_profile));
        for (Profile val : models) {
            items.add(val.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SaveExpensesActivity.this, android.R.layout.simple_list_item_1, items);
        spinnerSelectProfile.setAdapter(adapter);
    }

    private static void onListProfilesChanged(SaveExpensesActivity ac, List models) {
        ac.observeListProfiles(models);
    }

    private int searchPosition(String idProfile) {
        if (idProfile == null || idProfile.trim().isEmpty()) return -1;
        Profile profile = listProfiles.searchById(idProfile);
        if (profile == null) return -1;
        // Matches by name, so when two profiles share a name the first one in items is chosen.
        return items.indexOf(profile.getName());
    }

    private static void onSaveClick(SaveExpensesActivity ac, View view) {
        ac.handleSaveClick(view);
    }

    private static void onDateClick(SaveExpensesActivity ac, View view) {
        ac.handleDateClick(view);
    }

    private void handleDateClick(View view) {
        showDialogSelectDate();
    }

    private void handleSaveClick(View view) {
        save();
    }

    private void showDialogSelectDate() {
        LocalDateTime time;
        // The dialog starts from the model's time, not from the label. After a date has been
        // picked, reopening the dialog shows the model's date again until a save updates the
        // model.
        time = getViewModelSaveModels().getModelMutableLiveData().getValue().getTime();
        // DatePickerDialog counts months from zero
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> onDateSet(this, picker, year, month, dayOfMonth),
                time.getYear(), time.getMonth().getValue() - 1, time.getDayOfMonth()).show();
    }

    private void listennerDate(DatePicker picker, int year, int month, int dayOfMonth) {
        // Reverses the zero-based month, e.g. month 2 from the picker gives March. The label is
        // the only place the picked date is kept until getBundle reads it.
        textViewTime.setText(LocalDate.of(year, month + 1, dayOfMonth).format(CalendarCB.FORMATER_DATE_VIEW));
        textViewTime.announceForAccessibility(textViewTime.getText());
        Sound.vibrateDevice(getApplicationContext());
    }

    private static void onDateSet(SaveExpensesActivity ac, DatePicker picker, int year, int month, int dayOfMonth) {
        ac.listennerDate(picker, year, month, dayOfMonth);
    }
}
