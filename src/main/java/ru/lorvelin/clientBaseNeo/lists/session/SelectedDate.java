/*
 * Holds the date shown by the session list in LiveData and keeps it on a working day taken from
 * SettingScheduleWorkingDays. Stepping back or forward skips non-working days in that direction,
 * and setDate and now push a non-working date forward. onDateSetListener stores the picked date as
 * is.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.time.LocalDate;

import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;

public class SelectedDate
        extends ViewModel
        implements PreferenceProvider {
    private static final int DAYS_INCREMENT = 1;
    private final MutableLiveData<LocalDate> dateMutableLiveData;

    public SelectedDate() {
        this.dateMutableLiveData = new MutableLiveData<>();
        // The starting date goes through setDate, so it is already a working day.
        this.setDate(LocalDate.now());
    }

    // steps back to the previous working day
    public void backDay() {
        // E.g. with Monday–Friday working days, going back from Monday skips Sunday and Saturday
        // and lands on Friday; a null current date leaves everything unchanged.
        LocalDate nextDdate = dateMutableLiveData.getValue();
        if (nextDdate != null) {
            nextDdate = nextDdate.minusDays(DAYS_INCREMENT);
            SettingScheduleWorkingDays settingSchedule = getPreferences().getSetting(SettingScheduleWorkingDays.class);
            while (!settingSchedule.getWorkingDays().contains(nextDdate.getDayOfWeek())) {
                nextDdate = nextDdate.minusDays(DAYS_INCREMENT);
            }
            dateMutableLiveData.setValue(nextDdate);
        }
    }

    public LiveData<LocalDate> getDateMutableLiveData() {
        return dateMutableLiveData;
    }

    // steps forward to the next working day
    public void nextDay() {
        // E.g. with Monday–Friday working days, going forward from Friday lands on Monday; a null
        // current date changes nothing.
        LocalDate nextDdate = dateMutableLiveData.getValue();
        if (nextDdate != null) {
            nextDdate = nextDdate.plusDays(DAYS_INCREMENT);
            SettingScheduleWorkingDays settingSchedule = getPreferences().getSetting(SettingScheduleWorkingDays.class);
            while (!settingSchedule.getWorkingDays().contains(nextDdate.getDayOfWeek())) {
                nextDdate = nextDdate.plusDays(DAYS_INCREMENT);
            }
            dateMutableLiveData.setValue(nextDdate);
        }
    }

    public void now() {
        setDate(LocalDate.now());
    }

    public void onDateSetListener(int year, int monthOfYear, int dayOfMonth) {
        // The picked date is stored without the working-day adjustment.
        LocalDate nowDdate = LocalDate.of(year, monthOfYear, dayOfMonth);
        dateMutableLiveData.setValue(nowDdate);
    }

    // moves a non-working date forward to the nearest working day
    public void setDate(LocalDate date) {
        if (date != null) {
            SettingScheduleWorkingDays settingSchedule = getPreferences().getSetting(SettingScheduleWorkingDays.class);
            // E.g. a Saturday moves to Monday when weekends are not working days; a null date is
            // ignored.
            while(!settingSchedule.getWorkingDays().contains(date.getDayOfWeek())) {
                date = date.plusDays(DAYS_INCREMENT);
            }
            dateMutableLiveData.setValue(date);
        }
    }
}
