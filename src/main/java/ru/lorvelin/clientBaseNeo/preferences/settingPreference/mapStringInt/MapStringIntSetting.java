/*
 * Base class for settings that store a map from string key to int position as JSON. Subclasses
 * supply only the preference key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public abstract class MapStringIntSetting implements SettingPreference {
    private Map<String, Integer> map = new HashMap<>();

    public int getSelectPosition(String key){
        // Keys that were never stored read as 0.
        return map.getOrDefault(key, 0);
    }

    @Override
    public String getValue() {
        return new Gson().toJson(map);
    }

    public void setSelectPosition(String key, int selectPosition){
        map.put(key, selectPosition);
    }

    @Override
    public void setValue(String value) {
        if (value != null)
            map = new Gson().fromJson(value, new TypeToken<Map<String, Integer>>(){}.getType());
    }
}
