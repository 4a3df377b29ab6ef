/*
 * Entry for the appearance of the client list, labelled with R.string.appearance_list_clients.
 * Choosing it loads SettingAppearanceListClients from preferences and opens
 * DialogSettingAppearance for it. The class is package-private, so only code in this package, such
 * as FragmentInterfaseSetting, can create it.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListClients;
import ru.lorvelin.clientBaseNeo.settings.Setting;

class AppearanceListClients extends Setting {
    public AppearanceListClients() {}

    @Override
    public void show(FragmentActivity activity) {
        DialogSettingAppearance.getInstance(getPreferences().getSetting(SettingAppearanceListClients.class)).show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public String text(Resources resources) {
        return resources.getString(R.string.appearance_list_clients);
    }
}
