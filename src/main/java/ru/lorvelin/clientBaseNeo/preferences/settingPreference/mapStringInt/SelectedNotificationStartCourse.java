/*
 * Gives MapStringIntSetting its own preference key, keeping this position map apart from the
 * others.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

public class SelectedNotificationStartCourse extends MapStringIntSetting{
    private final static String KEY_PREFERENCE = "notification start course";

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }
}
