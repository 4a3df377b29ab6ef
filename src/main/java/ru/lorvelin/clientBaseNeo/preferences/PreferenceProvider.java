/*
 * Gives implementers a default accessor for the shared Preferences singleton.
 */
package ru.lorvelin.clientBaseNeo.preferences;

public interface PreferenceProvider {
    default Preferences getPreferences() {
        return Preferences.getPreferences();
    }
}
