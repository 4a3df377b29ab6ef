/*
 * Gives MapStringIntSetting its own preference key, so this position map is stored apart from the
 * others.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

public class SelectPositionNotificationRescheduleSessionSetting extends MapStringIntSetting{
    private final static String KEY_PREFERENCE = "RescheduleSession_notification_client";

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }
}
