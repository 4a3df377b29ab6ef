/*
 * Stores which of two client-list sort modes is chosen, as an int that is saved in decimal string
 * form through the SettingPreference key and value methods.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.listClientsSort;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingListClientsSort implements SettingPreference {
    private int clientSortType;
    public final static int SORT_APPEARANCE = 0;
    public final static int SORT_SESSIONS = 1;
    private final static String KEY_PREFERENCE = " type sort list clients";


    public int getClientSortType() {
        return clientSortType;
    }

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }

    @Override
    public String getValue() {
        return String.valueOf(clientSortType);
    }

    public void setClientSortType(int clientSortType) {
        // Values outside 0..1 are ignored, so the field keeps its previous value, which is 0
        // (SORT_APPEARANCE) by default.
        if (clientSortType >= SORT_APPEARANCE && clientSortType <= SORT_SESSIONS)
            this.clientSortType = clientSortType;
    }

    @Override
    public void setValue(String value) {
        // Blank input keeps the current value. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (value != null && !value.trim().isEmpty()) this.clientSortType = Integer.parseInt(value);
    }
}
