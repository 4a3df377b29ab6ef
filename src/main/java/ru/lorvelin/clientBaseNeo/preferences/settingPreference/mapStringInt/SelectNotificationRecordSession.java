/*
 * Gives MapStringIntSetting a separate preference key, so this key-to-position map is saved and
 * loaded on its own.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

public class SelectNotificationRecordSession extends MapStringIntSetting{
    private static final String KEY_POSITION_SELECT_NOTIFICATION_RECORD_SESSION = "PositionRecordSession";

    @Override
    public String getKey() {
        return KEY_POSITION_SELECT_NOTIFICATION_RECORD_SESSION;
    }
}
