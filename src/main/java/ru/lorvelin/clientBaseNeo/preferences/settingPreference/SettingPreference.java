/*
 * Exposes a preference as a string value stored under a fixed key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference;

public interface SettingPreference {
    String getKey();
    String getValue();
    void setValue(String value);
}
