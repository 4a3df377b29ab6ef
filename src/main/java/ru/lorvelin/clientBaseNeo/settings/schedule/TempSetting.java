/*
 * Lets the user choose the schedule step in minutes, the value that the start and finish settings
 * use to space their candidate times. The choices are the fixed multiples of TEMP up to 60, the
 * chosen number is stored directly, and text shows the current step followed by a minutes label.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class TempSetting extends Setting {

    /**
     * Serves both as the first option and as the spacing between options.
     */
    private static final int TEMP = 5;

    @Override
    public void show(FragmentActivity manager) {
        Collection<Integer> list = getListItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(manager);
        // dialog items and their click listener
        builder.setItems(
                list.stream().map(String::valueOf).toArray(String[]::new),
                (dialog, selectedIndex) -> save(((List<Integer>) list).get(selectedIndex))
        );
        builder.show();
    }

    private List<Integer> getListItems() {
        List<Integer> list = new ArrayList<>();
        // With TEMP at 5 this yields 12 options, 5, 10, and so on up to 60, so a zero or negative
        // step is never offered.
        for (int i = TEMP; i <= 60; i += TEMP) {
            list.add(i);
        }
        return list;
    }

    @Override
    public String text(Resources resources) {
        int temp = getSettingScheduleTemp().getTemp();
        return new StringJoiner(" ")
                .add(resources.getString(AppResources.string.tenp_schedule))
                .add(String.valueOf(temp))
                .add(resources.getString(AppResources.string.minutes)).toString();
    }

    private SettingScheduleTemp getSettingScheduleTemp(){
        return getPreferences().getSetting(SettingScheduleTemp.class);
    }

    private void save(int selectedTemp) {
        SettingScheduleTemp settingScheduleTemp = getSettingScheduleTemp();
        settingScheduleTemp.setTemp(selectedTemp);
        getPreferences().saveSoundAndVibrate(settingScheduleTemp);
        run();
    }
}
