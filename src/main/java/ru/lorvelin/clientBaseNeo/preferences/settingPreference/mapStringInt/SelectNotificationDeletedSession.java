/*
 * Gives MapStringIntSetting its own preference key, so this map is stored apart from the other
 * such maps.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

public class SelectNotificationDeletedSession extends MapStringIntSetting{
    private final static String KEY_PREFERENCE = "select position notification delete session";


    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }
}
