/*
 * Shows and edits three statistics settings: the income calculation method, the age of majority
 * and whether archived profiles are counted. Each setting object is read from the host activity's
 * Preferences, shown in a widget, and written back through saveSoundAndVibrate as soon as the user
 * changes it. onViewCreated wires the widgets after inflation. Each spinner listener ignores its
 * first callback through a flag that its setup method resets, so the initial selection is never
 * saved as a user choice.
 */
package ru.lorvelin.clientBaseNeo.settings.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingAgeOfMajority;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingIncomeCalculationMethodStatistic;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingShowArchivedProfilesInStatistics;

public class FragmenSettingStatistic extends Fragment {

    /**
     * Each flag becomes true after its spinner's first onItemSelected call. Setup resets it to
     * false, so a recreated view also skips its own initial callback.
     */
    private boolean clickUserPayment;
    private boolean clickUserChildrenAge;

    public static FragmenSettingStatistic getInstance() {
        return new FragmenSettingStatistic();
    }

    /**
     * requireActivity throws if the fragment is not attached, and the cast fails if the host is
     * not an AppActivity, so call this only while attached.
     */
    private Preferences getPreference() {
        return ((AppActivity) requireActivity()).getPreferences();
    }

    private void setupProfileArchivalEnabled(final CheckBox checkBoxEnabled) {
        SettingShowArchivedProfilesInStatistics showArchivesProfilesSetting =
                getPreference().getSetting(SettingShowArchivedProfilesInStatistics.class);
        // The saved state is applied before the listener is attached, so loading it does not
        // trigger a save.
        checkBoxEnabled.setChecked(showArchivesProfilesSetting.isShowArchivedProfilesInStatistics());
        checkBoxEnabled.setOnCheckedChangeListener((compoundButton, b) -> {
            showArchivesProfilesSetting.setShowArchivedProfilesInStatistics(b);
            // Each toggle is stored at once, using the same save call as the two spinners.
            getPreference().saveSoundAndVibrate(showArchivesProfilesSetting);
        });
    }

    private void setupSpinnerSelectChildAge(Spinner spinaMajority) {
        clickUserChildrenAge = false;
        SettingAgeOfMajority settingAgeOfMajority = getPreference().getSetting(SettingAgeOfMajority.class);
        // The array holds 22 entries for ages 1 to 22. The loop stores i at index i - 1, so index
        // 17 holds "18".
        String[] spinnerChildrenArray = new String[22];
        for (int i = 1; i <= spinnerChildrenArray.length; i++) {
            spinnerChildrenArray[i - 1] = String.valueOf(i);
        }
        spinaMajority.setAdapter(new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_list_item_1, spinnerChildrenArray));
        // items start at age 1, so the position is the age minus one
        spinaMajority.setSelection(Math.max(0, settingAgeOfMajority.getAgeOfMajority() - 1));
        spinaMajority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // the first call comes from the initial selection, not from the user
                if (clickUserChildrenAge) {
                    // The age is parsed from the item's text rather than taken from the position,
                    // so position 17 stores 18.
                    settingAgeOfMajority.setAgeOfMajority(Integer.parseInt((String) spinaMajority.getSelectedItem()));
                    getPreference().saveSoundAndVibrate(settingAgeOfMajority);
                }
                // The flag is set after the check, so the first callback only arms the listener
                // and saves nothing.
                clickUserChildrenAge = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setupSpinnerSelectPayment(Spinner spinnerPayment) {
        clickUserPayment = false;
        final SettingIncomeCalculationMethodStatistic settingIncomeCalculationMethodStatistic =
                getPreference().getSetting(SettingIncomeCalculationMethodStatistic.class);
        spinnerPayment.setAdapter(
                new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.setting_statistic_spinner)));
        // The stored method value is used directly as the spinner position. The order of
        // setting_statistic_spinner therefore defines what each saved number means, and reordering
        // that array changes the meaning of values already saved.
        spinnerPayment.setSelection(settingIncomeCalculationMethodStatistic.getIncomeCalculationMethod());
        spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first call comes from the initial selection, not from the user
                if (clickUserPayment) {
                    // The position is saved as is. A stored 2 means the third string in the array.
                    settingIncomeCalculationMethodStatistic.setIncomeCalculationMethod(position);
                    getPreference().saveSoundAndVibrate(settingIncomeCalculationMethodStatistic);
                }
                clickUserPayment = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_statistic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three setups are independent and share only the Preferences object.
        Spinner spinnerPayment = view.findViewById(R.id.spinner);
        setupSpinnerSelectPayment(spinnerPayment);

        Spinner spinaMajority = view.findViewById(R.id.spinner2);
        setupSpinnerSelectChildAge(spinaMajority);

        CheckBox checkBoxEnabled = view.findViewById(R.id.checkBoxEnabled);
        setupProfileArchivalEnabled(checkBoxEnabled);
    }
}
