/*
 * Holds the selected statistics Period in LiveData and loads it on a single background thread. The
 * constructor and currentPeriod read the default-period setting, and changePeriod turns that
 * number into a Period. setPeriod then publishes the Period with setValue on the calling thread.
 * It also queues a StatisticsRunnable with selector 2, which calls back into loadStatistics on the
 * executor. nextPeriod, previousPeriod and refresh all start from the current LiveData value,
 * which the constructor has already set through changePeriod.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingDefaultStatisticsPeriod;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

public class ViewModelPeriod extends ViewModelDb implements PreferenceProvider {
    private final MutableLiveData<Period> periodMutableLiveData = new MutableLiveData<>();
    /**
     * A single thread runs the queued loads one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private Statistic statistic;

    public ViewModelPeriod() {
        int defaultStatisticsPeriod = getPreferences().getSetting(SettingDefaultStatisticsPeriod.class)
                .getDefaultStatisticsPeriod();
        changePeriod(defaultStatisticsPeriod);
    }

    public static void reloadStatistics(ViewModelPeriod viewModelPeriod) {
        viewModelPeriod.loadStatistics();
    }

    /**
     * Runs on the executor thread and reads the period when the task starts, not when it was
     * queued. If the user switched periods again before it started, this run loads the newer
     * period.
     */
    private void loadStatistics() {
        Period period = periodMutableLiveData.getValue();
        // postValue is used because this runs off the main thread, where LiveData.setValue is not
        // allowed.
        isLoading.postValue(true);
        // Skips the load while the period reports it is already loading.
        if (!period.isLoading()) {
            period.load();
        }
        isLoading.postValue(false);
    }

    private void setPeriod(Period period) {
        // setValue must be called on the main thread, so setPeriod and its callers are meant for
        // UI-thread use.
        periodMutableLiveData.setValue(period);
        loadAsync();
    }


    /**
     * For example, a setting of 2 yields the current year, while 0 or 7 falls through to the
     * current week.
     */
    public void changePeriod(int period) {
        Log.d("debag", String.valueOf(period));
        // 1 - month, 2 - year, 3 - whole history, anything else - week
        Period newPeriod = switch (period) {
            case 1 -> Period.getCurrentMonthPeriod();
            case 2 -> Period.getCurrentPeriodYear();
            case 3 -> Period.getPeriodAllHistory();
            default -> Period.getCurrentPeriodWeek();
        };
        setPeriod(newPeriod);
    }

    public void currentPeriod() {
        int defaultStatisticsPeriod = getPreferences().getSetting(SettingDefaultStatisticsPeriod.class)
                .getDefaultStatisticsPeriod();
        changePeriod(defaultStatisticsPeriod);
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<Period> getPeriod() {
        return periodMutableLiveData;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public void loadAsync() {
        // Selector 2 reaches the default branch of StatisticsRunnable, which calls
        // reloadStatistics on this view model.
        executor.execute(new StatisticsRunnable(this, 2));
    }

    public void nextPeriod() {
        setPeriod(periodMutableLiveData.getValue().getNextPeriod());
    }

    public void previousPeriod() {
        setPeriod(periodMutableLiveData.getValue().getPreviousPeriod());
    }

    @Override
    public void refresh() {
        // Clears the current period's loading status, then queues the same background load that
        // setPeriod queues.
        periodMutableLiveData.getValue().resetLoadingStatus();
        loadAsync();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }
}
