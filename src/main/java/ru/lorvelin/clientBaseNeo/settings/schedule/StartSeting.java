/*
 * Lets the user pick the schedule's start time from a list of candidates and stores it;
 * FinishSetting subclasses it. show builds the candidate list, turns it into formatted labels, and
 * maps the picked index back into that same list, so labels and times stay index-aligned. After
 * saving, run() is called. The getters re-read each preference on every call rather than caching
 * it.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleFinish;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleStart;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.settings.Setting;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class StartSeting extends Setting {

    @Override
    public void show(FragmentActivity manager) {
        Collection<LocalTime> list = getListTimes();
        AlertDialog.Builder builder = new AlertDialog.Builder(manager);
        // dialog items and their click listener
        builder.setItems(
                list.stream().map(StartSeting::formatTime).toArray(String[]::new),
                (dialog, selected) -> saveSelectTime(((List<LocalTime>) list).get(selected))
        );
        builder.show();
    }

    private static String formatTime(LocalTime localTime) {
        return localTime.format(CalendarCB.FORMATER_TIME);
    }

    public List<LocalTime> getListTimes(){
        List<LocalTime> list = new ArrayList<>();
        SettingScheduleFinish settingScheduleFinish = getSettingScheduleFinish();
        int temp = getScheduleTemp().getTemp();
        // Candidates start at the default start and advance by the saved step while strictly
        // before the saved finish; e.g. default 08:00, step 60 and finish 11:00 give 08:00, 09:00,
        // 10:00.
        LocalTime nextTime = getScheduleStart().getTimeDefault();
        while (nextTime.isBefore(settingScheduleFinish.getTime())) {
            list.add(nextTime);
            nextTime = nextTime.plusMinutes(temp);
        }
        return list;
    }


    /**
     * FinishSetting overrides this to save a finish time instead, and the dialog always calls this
     * overridable method.
     */
    public void saveSelectTime(LocalTime time) {
        SettingScheduleStart settingScheduleStart = getScheduleStart();
        settingScheduleStart.setTime(time);
        getPreferences().saveSoundAndVibrate(settingScheduleStart);
        run();
    }

    @Override
    public String text(Resources resources) {
        LocalTime start = getScheduleStart().getTime();
        return resources.getString(AppResources.string.start_schedule) + start.format(CalendarCB.FORMATER_TIME);
    }

    public SettingScheduleStart getScheduleStart() {
        return getPreferences().getSetting(SettingScheduleStart.class);
    }

    public SettingScheduleTemp getScheduleTemp() {
        return getPreferences().getSetting(SettingScheduleTemp.class);
    }

    public SettingScheduleFinish getSettingScheduleFinish() {
        return getPreferences().getSetting(SettingScheduleFinish.class);
    }
}
