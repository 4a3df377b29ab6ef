/*
 * Entry in the interface settings list for how a single client is shown. Its label comes from
 * R.string.view_client, and choosing it reads the SettingAppearanceClient from preferences and
 * opens DialogSettingAppearance on it through the activity's fragment manager.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceClient;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class AppearanceClient extends Setting {
    @Override
    public void show(FragmentActivity activity) {
        DialogSettingAppearance.getInstance(getPreferences().getSetting(SettingAppearanceClient.class)).show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public String text(Resources resources) {
        return resources.getString(R.string.view_client);
    }
}
