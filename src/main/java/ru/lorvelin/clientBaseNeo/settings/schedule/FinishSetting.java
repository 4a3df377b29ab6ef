/*
 * Offers end-of-day times for the schedule and stores the chosen one. It reuses StartSeting's
 * dialog and preference getters, overriding only the candidate list, the save step and the summary
 * text, so the finish candidates depend on the currently saved start and step.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import android.content.res.Resources;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleFinish;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleStart;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class FinishSetting extends StartSeting{

    @Override
    public List<LocalTime> getListTimes() {
        List<LocalTime> list = new ArrayList<>();
        int temp = getScheduleTemp().getTemp();
        SettingScheduleStart settingScheduleStart = getScheduleStart();
        SettingScheduleFinish settingScheduleFinish = getSettingScheduleFinish();
        // The first candidate is one step after the saved start, so the finish never equals the
        // start; e.g. start 09:00 and step 30 give 09:30, 10:00, and so on, up to but excluding
        // the default finish.
        LocalTime nextTime = settingScheduleStart.getTime().plusMinutes(temp);
        while (nextTime.isBefore(settingScheduleFinish.getTimeDefault())) {
            list.add(nextTime);
            nextTime = nextTime.plusMinutes(temp);
        }
        return list;
    }

    @Override
    public void saveSelectTime(LocalTime time) {
        if (time != null) {
            SettingScheduleFinish settingScheduleFinish = getSettingScheduleFinish();
            settingScheduleFinish.setTime(time);
            getPreferences().saveSoundAndVibrate(settingScheduleFinish);
            run();
        }
    }

    @Override
    public String text(Resources resources) {
        return resources.getString(AppResources.string.finish_schedule) +
                getSettingScheduleFinish().getTime().format(CalendarCB.FORMATER_TIME);
    }
}
