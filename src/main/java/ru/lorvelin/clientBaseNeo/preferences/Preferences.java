/*
 * Stores app settings as strings in one private SharedPreferences file, reached through a lazily
 * created singleton. load must run first to bind the context and the file handle. Saving, reading,
 * clearing and bulk replacement all go through that handle.
 */
package ru.lorvelin.clientBaseNeo.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class Preferences {

    private static final String APP_PREFERENCES = "key_app_preferences";
    private static Preferences preferences;
    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * Throws IllegalStateException before load. A null key or value is skipped without writing,
     * and apply writes asynchronously.
     */
    private void save(String group, String value) {
        if (sharedPreferences == null)
            throw new IllegalStateException("sharePreferences is null");
        if (group != null && value != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(group, value);
            editor.apply();
        }
    }

    public void save(SettingPreference settingPreference) {
        save(settingPreference.getKey(), settingPreference.getValue());
    }

    /**
     * Static route to the private two-argument save for callers outside the class.
     */
    public static void saveValue(Preferences instance, String group, String value) {
        instance.save(group, value);
    }


    public static Preferences getPreferences() {
        if (preferences == null) preferences = new Preferences();
        return preferences;
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Returns a copy, so changes to the map never reach storage. Values are strings because this
     * class writes only with putString.
     */
    public Map<String, String> getMapKeyValue() {
        return new HashMap(sharedPreferences.getAll());
    }


    /**
     * S needs a public no-argument constructor, otherwise the reflection failure is rethrown as
     * RuntimeException. An absent key sets the value to null.
     */
    public <S extends SettingPreference> S getSetting(Class<S> clazz) {
        SettingPreference result;
        try {
            result = clazz.getConstructor().newInstance();
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                 InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        result.setValue(sharedPreferences.getString(result.getKey(), null));
        return (S) result;
    }

    public synchronized void load(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }


    /**
     * Does nothing for null. After saving it calls the Sound hooks, and vibrateDevice receives the
     * context captured by load.
     */
    public void saveSoundAndVibrate(SettingPreference settingPreference) {
        if (settingPreference != null) {
            save(settingPreference);
            Sound.getInstance().preferences();
            Sound.vibrateDevice(context);
        }
    }

    /**
     * Replaces all stored entries: it clears first, then saves each pair, dropping any with a null
     * key or value. A null map leaves storage unchanged.
     */
    public void setPreferences(Map<String, String> mapPreferences) {
        if (mapPreferences != null) {
            clear();
            mapPreferences.forEach(this::save);
        }
    }
}
