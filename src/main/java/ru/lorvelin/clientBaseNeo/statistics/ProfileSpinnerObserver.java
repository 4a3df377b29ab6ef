/*
 * LiveData observer that refills one Spinner each time the profile list changes. It calls
 * FragmentStatistic.fillProfileSpinner with the saved default profile selection. The fragment,
 * setting and spinner are fixed at construction, so each observer serves only the spinner it was
 * built for.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.widget.Spinner;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingDefaultStatisticsProfileSelection;

public final class ProfileSpinnerObserver implements Observer {
    public final FragmentStatistic fragment;
    public final SettingDefaultStatisticsProfileSelection profileSelection;
    public final Spinner spinner;

    public ProfileSpinnerObserver(FragmentStatistic fragment, SettingDefaultStatisticsProfileSelection profileSelection, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.profileSelection = profileSelection;
    }

    @Override
    public final void onChanged(Object profiles) {
        SettingDefaultStatisticsProfileSelection settingDefaultStatisticsProfileSelection = profileSelection;
        // The raw value is cast to List, so a null emitted by the LiveData reaches
        // fillProfileSpinner as null.
        FragmentStatistic.fillProfileSpinner(fragment, spinner, settingDefaultStatisticsProfileSelection, (List) profiles);
    }
}
