/*
 * Builds the schedule settings screen by handing the base settings fragment a fixed list of five
 * schedule settings.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.List;

import ru.lorvelin.clientBaseNeo.settings.FragmentSettings;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class FragmentsScheduleSetting extends FragmentSettings {

    public static Fragment newInstens() {
        return new FragmentsScheduleSetting();
    }

    @Override
    public Collection<Setting> getItemsSettings() {
        // List.of returns an unmodifiable list in exactly this order, and fresh setting objects
        // are created on every call.
        return List.of(
                new StartSeting(), new FinishSetting(), new TempSetting(),
                new WorkingDaysSetting(), new PermissionIntersectionSetting()
        );
    }
}
