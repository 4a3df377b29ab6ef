/*
 * Entry for the appearance of the session list, labelled with R.string.appearance_list_sessions.
 * Choosing it loads SettingAppearanceListSessions from preferences and opens
 * DialogSettingAppearance on the activity's fragment manager. The class is package-private, so it
 * is created from within this package, as FragmentInterfaseSetting does.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListSessions;
import ru.lorvelin.clientBaseNeo.settings.Setting;

class AppearanceListSessions extends Setting {
    public AppearanceListSessions() {}

    @Override
    public void show(FragmentActivity activity) {
        DialogSettingAppearance.getInstance(getPreferences().getSetting(SettingAppearanceListSessions.class)).show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public String text(Resources resources) {
        return resources.getString(R.string.appearance_list_sessions);
    }
}
