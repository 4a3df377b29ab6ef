/*
 * Shows statistics for a chosen period and profile, and lets the user move between periods or jump
 * to the current one. Period state lives in the activity-scoped ViewModelPeriod: the buttons, the
 * title's long click and its accessibility action call its navigation methods, and a title click
 * opens a period choice that is saved and applied. When the loading flag changes, the panel is
 * enabled or disabled and a new Adapter is built from the Statistic for the selected profile. That
 * Statistic is also stored in ViewModelPeriod, where DialogListClientsStatistic reads it. The
 * profile spinner is filled from ListProfilesForSpinner, which hides archived profiles unless a
 * setting allows them.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;
import ru.lorvelin.clientBaseNeo.activities.MainFragment;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingDefaultStatisticsPeriod;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingDefaultStatisticsProfileSelection;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingShowArchivedProfilesInStatistics;
import ru.lorvelin.clientBaseNeo.viewModels2.profile.ViewModelListProfilesForSpinner;

public class FragmentStatistic extends Fragment implements MainFragment {

    private ListProfilesForSpinner listProfilesForSpinner;
    private Spinner spinnerProfiles;
    private TextView textTitle;
    /**
     * Reset to false whenever the spinner receives a new adapter, so the selection callback that
     * follows is not taken as a user choice.
     */
    private boolean isCheckUserClickSpinner;
    /**
     * Shared with DialogListClientsStatistic through the activity scope; setStatisticToAdapter
     * writes the Statistic that the dialog lists.
     */
    private ViewModelPeriod period;

    private void announceForAccessibility(String text) {
        textTitle.announceForAccessibility(text);
    }

    // Меняет период
    void changePeriod(int selectedPeriod) {
        // The chosen index is saved first and then read back from the setting, so ViewModelPeriod
        // gets the value as the setting stores it.
        final SettingDefaultStatisticsPeriod preference = getPreference().getSetting(SettingDefaultStatisticsPeriod.class);
        preference.setDefaultStatisticsPeriod(selectedPeriod);
        getPreference().saveSoundAndVibrate(preference);
        period.changePeriod(preference.getDefaultStatisticsPeriod());
    }

    // Текущий период
    boolean currentPeriod() {
        // Returns true so that the long click counts as handled and the accessibility supplier can
        // report success.
        period.currentPeriod();
        Sound.vibrateDevice(getContext());
        return true;
    }

    public static FragmentStatistic getInstance() {
        return new FragmentStatistic();
    }

    private Preferences getPreference() {
        return ((AppActivity) requireActivity()).getPreferences();
    }

    // Наблюдатель загрузки данных
    void observeLoading(Boolean isLoading) {
        // Runs on both true and false, so the adapter is also rebuilt when loading starts, while
        // the list is hidden.
        setEnabledAndVisibility(isLoading);
        setStatisticToAdapter();
    }

    // Наблюдатель текущего периода
    void observePeriod(Period statisticPeriod) {
        // A null period is skipped, so the title keeps its previous text.
        if (statisticPeriod != null) {
            setTextTitle(statisticPeriod.getTitle());
            announceForAccessibility(statisticPeriod.getTitle());
        }
    }

    // Доступность и видимость
    private void setEnabledAndVisibility(Boolean isLoading) {
        // Every child of the panel is turned on or off together, so buttons, title and spinner
        // cannot be used while data loads.
        final ConstraintLayout panel = getView().findViewById(R.id.panel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setEnabled(!isLoading);
        }
        final RecyclerView list = getView().findViewById(R.id.list);
        list.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        final View textViewIsLoading = getView().findViewById(R.id.textViewIsLoading);
        textViewIsLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    // Отображение статистик
    private void setStatisticToAdapter() {
        final RecyclerView list = getView().findViewById(R.id.list);
        // A position that maps to no profile yields null; the spinner's displayed text is then
        // used as the Statistic key in place of a profile id.
        final Model selectedProfile = listProfilesForSpinner.getProfileByPosition(spinnerProfiles.getSelectedItemPosition());
        // Requires that the period LiveData already holds a value; getStatistic is given the
        // profile id or the text of the spinner item.
        final Statistic statistic = period.getPeriod().getValue().getStatistic(selectedProfile == null ? (String) spinnerProfiles.getSelectedItem() : selectedProfile.getId());
        // A new Adapter is created each time, so a change of profile or a finished load replaces
        // the whole list.
        final Adapter adapter = new Adapter((AppActivity) requireActivity(), statistic);
        list.setAdapter(adapter);
        // Stored after the list is set, so a DialogListClientsStatistic opened later lists the
        // same statistic shown here.
        period.setStatistic(statistic);
    }

    // Установка заголовка
    private void setTextTitle(String text) {
        // Adds the hint text after the period title, so the title also tells the user it can be
        // clicked.
        textTitle.setText(text + ", " + getString(R.string.click_title_statistic));
    }

    // Кнопка следующий период
    private void setupButtonNextPeriod(Button buttonNextPeriod) {
        buttonNextPeriod.setOnClickListener(view -> {
            period.nextPeriod();
            soundPage();
        });
    }

    // Кнопка предыдущий период
    private void setupButtonPreviousPeriod(Button buttonPreviousPeriod) {
        buttonPreviousPeriod.setOnClickListener(view -> {
            period.previousPeriod();
            soundPage();
        });
    }

    // Спинер выбора профилей
    private void setupSpinnerSelectProfile(Spinner spinnerSelectProfile) {
        // Read once per setup; the same object is updated and saved by the listener below.
        final SettingDefaultStatisticsProfileSelection settingDefaultStatisticsProfileSelection = getPreference().getSetting(SettingDefaultStatisticsProfileSelection.class);

        spinnerProfiles = spinnerSelectProfile;

        // Enables the check item for all profiles in the list before loading finishes.
        listProfilesForSpinner.setCheckItemAll(true);
        listProfilesForSpinner.getNamesProfiles().observe(getViewLifecycleOwner(), listNamesProfiles -> {
            isCheckUserClickSpinner = false;
            spinnerSelectProfile.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, listNamesProfiles));
            // The spinner is shown only when the list has more than two names; otherwise it is
            // hidden.
            spinnerSelectProfile.setVisibility(listNamesProfiles.size() > 2 ? View.VISIBLE : View.GONE);

            // Установка текущего из настроек
            final Profile profile = listProfilesForSpinner.getProfileById(settingDefaultStatisticsProfileSelection.getDefaultStatisticsProfileId());
            // Restores the saved profile by matching its display name in the new list; if the
            // profile or the name is not found, the adapter's default position stays.
            if (profile != null) {
                final int index = listNamesProfiles.indexOf(profile.getDisplay().name());
                if (index > -1) {
                    spinnerSelectProfile.setSelection(index);
                }
            }
        });

        spinnerSelectProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only selections after the first callback are saved, which skips the callback
                // caused by setAdapter or setSelection.
                if (isCheckUserClickSpinner) {
                    final Model noChangeProfile = listProfilesForSpinner.getProfileByPosition(i);
                    if (noChangeProfile != null) {
                        settingDefaultStatisticsProfileSelection.setDefaultStatisticsProfileId(noChangeProfile.getId());
                    } else {
                        // For the entry with no profile, the item text itself is stored as the
                        // default selection, the same key setStatisticToAdapter falls back to.
                        settingDefaultStatisticsProfileSelection.setDefaultStatisticsProfileId((String) spinnerSelectProfile.getSelectedItem());
                    }
                    getPreference().saveSoundAndVibrate(settingDefaultStatisticsProfileSelection);
                    // Applies the new profile straight away from the already loaded period data,
                    // without waiting for a loading change.
                    setStatisticToAdapter();
                }
                isCheckUserClickSpinner = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // pass
            }

        });
    }

    private void setupTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
        textTitle.setOnLongClickListener(view -> currentPeriod());
        // The three arrays line up by index: one action id, its label and the supplier that runs
        // currentPeriod.
        textTitle.setAccessibilityDelegate(new Delegat(
                new int[]{
                        R.id.action_select_all
                },
                new String[]{
                        getString(R.string.current_period)
                },
                new Supplier[]{
                        (Supplier<Boolean>) () -> {
                            currentPeriod();
                            return true;
                        }
                }
        ));
        // A plain click opens the period choice, while a long click jumps to the current period.
        textTitle.setOnClickListener(view -> showDateRangePicker());
    }

    private void showDateRangePicker() {
        final String[] periods = new String[]{
                getString(R.string.week),
                getString(R.string.month),
                getString(R.string.year),
                getString(R.string.all_history)
        };
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setItems(periods, (dialog, which) -> changePeriod(which));
        builder.show();
    }

    // Звук перелистывания страницы
    private void soundPage() {
        Sound.getInstance().page();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset here because a view recreated on the same fragment instance gets a fresh spinner
        // that will fire its first selection again.
        isCheckUserClickSpinner = false;
        period = new ViewModelProvider(requireActivity()).get(ViewModelPeriod.class);

        // Scoped to this fragment, unlike period, so the profile list is not shared with other
        // screens of the activity.
        listProfilesForSpinner = new ViewModelProvider(this).get(ListProfilesForSpinner.class);
        listProfilesForSpinner.load();

        setupTextTitle(view.findViewById(R.id.textViewCurrentPeriod));
        setupButtonPreviousPeriod(view.findViewById(R.id.buttonPreviousPeriod));
        setupButtonNextPeriod(view.findViewById(R.id.buttonNextPeriod));
        setupSpinnerSelectProfile(view.findViewById(R.id.spinnerSelectProfile));

        // The observers are registered last, because their callbacks use textTitle,
        // spinnerProfiles and listProfilesForSpinner, which the setup calls above assign.
        period.getPeriod().observe(getViewLifecycleOwner(), this::observePeriod);
        period.getIsLoading().observe(getViewLifecycleOwner(), this::observeLoading);
    }

    @Override
    public int title() {
        return R.string.statistic_2;
    }

    /**
     * Список профилей для выбора в качестве фильтра статистики
     */
    public static class ListProfilesForSpinner extends ViewModelListProfilesForSpinner {

        @Override
        public List<Profile> getListModels() {
            // Настройка по отображению в статистике архивированных профилей
            final SettingShowArchivedProfilesInStatistics setting = getPreferences().getSetting(SettingShowArchivedProfilesInStatistics.class);
            // The setting is read once per call; archived profiles are dropped unless
            // isShowArchivedProfilesInStatistics is true, and toList returns an unmodifiable list.
            return super.getListModels().stream().filter(p -> setting.isShowArchivedProfilesInStatistics() || !p.isArchival()).toList();
        }

    }

}
