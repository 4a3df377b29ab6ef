/*
 * Lets the user tick the working days of the week and shows them as a comma-separated summary. The
 * dialog works on a boolean array indexed like DayOfWeek.values(), with Monday at 0, seeded from
 * the stored days. Toggles update that array in place, and the save action turns it back into a
 * day list. An empty selection is refused with a toast instead of being stored.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.stream.Stream;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class WorkingDaysSetting extends Setting {
    @Override
    public void show(FragmentActivity manager) {
        SettingScheduleWorkingDays settingScheduleWorkingDays = getPreferences().
                getSetting(SettingScheduleWorkingDays.class);
        String[] items = Stream.of(DayOfWeek.values()).map(WorkingDaysSetting::getDayName).
                toArray(String[]::new);
        // There is one flag per day at the same index as in items and DayOfWeek.values(), so
        // selected[i] always refers to the same day as items[i].
        boolean[] selected = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            selected[i] = settingScheduleWorkingDays.getWorkingDays().contains(DayOfWeek.values()[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(manager);
        // multi-choice items, their checkbox listener, checked states and multi-choice flag
        // The same array supplies the checked states and is mutated by this listener, so the save
        // lambda sees the latest ticks.
        builder.setMultiChoiceItems(items, selected, (dialog, which, isChecked) -> selected[which] = isChecked);
        // The activity is passed to save as its Context so that the error toast can be shown.
        builder.setNegativeButton(AppResources.string.save, (dialog, which) -> save(selected, manager));
        builder.show();
    }

    private static String getDayName(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault());
    }

    public void save(boolean[] data, Context context) {
        List<DayOfWeek> items = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            if (data[i]) {
                items.add(DayOfWeek.values()[i]);
            }
        }
        // At least one day must remain; e.g. unticking all seven leaves the stored days unchanged,
        // and run() is not called.
        if (!items.isEmpty()) {
            SettingScheduleWorkingDays settingScheduleWorkingDays = new SettingScheduleWorkingDays();
            settingScheduleWorkingDays.setWorkingDays(items);
            getPreferences().saveSoundAndVibrate(settingScheduleWorkingDays);
            run();
        } else {
            Toast.makeText(context, AppResources.string.selected_working_day_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String text(Resources resources) {
        SettingScheduleWorkingDays settingScheduleWorkingDays = getPreferences().getSetting(SettingScheduleWorkingDays.class);
        StringJoiner stringJoiner = new StringJoiner(", ").add(resources.getString(AppResources.string.workingDays));
        // Days appear in the order getWorkingDays returns them, after the label and separated by
        // ", ", e.g. label, Monday, Friday.
        settingScheduleWorkingDays.getWorkingDays().forEach(dow -> addDayName(stringJoiner, dow));
        return stringJoiner.toString();
    }

    private static void addDayName(StringJoiner stringJoiner, DayOfWeek dayOfWeek) {
        stringJoiner.add(dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()));
    }
}
