/*
 * Lets the user pick a session overlap policy from a three-item resource array and shows the
 * current choice. The picked list index is itself what gets stored, so the order of
 * items_permission_intersection must stay aligned with the policy values 0 to 2 that text reads
 * back.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class PermissionIntersectionSetting extends Setting {


    @Override
    public void show(FragmentActivity manager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(manager);
        int labels = AppResources.array.items_permission_intersection;
        // dialog items loaded from the array resource and their click listener
        builder.setItems(labels, (dialog, selected) -> save(selected));
        builder.show();
    }

    private void save(int selected) {
        // Only indices 0, 1 and 2 are accepted; any other index leaves the stored policy untouched
        // and skips run().
        if (selected >= 0 && selected <= 2) {
            SettingScheduleSessionOverlapPolicy setting = new SettingScheduleSessionOverlapPolicy();
            setting.setOverlapPolicy(selected);
            getPreferences().saveSoundAndVibrate(setting);
            run();
        }
    }

    @Override
    public String text(Resources resources) {
        int stype = getPreferences().getSetting(SettingScheduleSessionOverlapPolicy.class).getOverlapPolicy();
        if (stype >= 0 && stype <= 2) {
            return resources.getString(AppResources.string.intersection) +
                    resources.getStringArray(AppResources.array.items_permission_intersection)[stype];
        } else {
            // A stored value outside 0 to 2 yields an empty summary instead of indexing past the
            // end of the array.
            return "";
        }
    }
}
