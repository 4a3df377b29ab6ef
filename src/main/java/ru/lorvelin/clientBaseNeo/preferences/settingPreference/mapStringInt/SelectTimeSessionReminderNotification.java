/*
 * Gives MapStringIntSetting a distinct preference key, so this key-to-int map is stored on its
 * own.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

public class SelectTimeSessionReminderNotification extends MapStringIntSetting{
    private final static String KEY_PREFERENCE = "time session reminder notification";

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }
}
