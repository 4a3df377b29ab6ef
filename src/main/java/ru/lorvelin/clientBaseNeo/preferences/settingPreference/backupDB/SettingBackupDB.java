/*
 * Holds one boolean flag and converts it to and from the string form used by SettingPreference
 * through getKey, getValue and setValue. The flag starts false until something sets it.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.backupDB;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingBackupDB implements SettingPreference {
    private final static String keyPreference = "check backup db";
    private boolean checkBackupDB;

    public boolean getCheck() {
        return checkBackupDB;
    }

    @Override
    public String getKey() {
        return keyPreference;
    }

    @Override
    public String getValue() {
        return String.valueOf(checkBackupDB);
    }

    @Override
    public void setValue(String value) {
        // Null or empty input keeps the current flag. Any text other than "true", in any letter
        // case, yields false.
        if (value != null && !value.isEmpty()) this.checkBackupDB = Boolean.parseBoolean(value);
    }

    public void setCheck(boolean checkBackupDB) {
        this.checkBackupDB = checkBackupDB;
    }
}
