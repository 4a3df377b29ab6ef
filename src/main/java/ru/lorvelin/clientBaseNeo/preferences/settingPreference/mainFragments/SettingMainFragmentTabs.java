/*
 * Keeps a visibility flag for each tab in a map keyed by tab key, and saves and restores that map
 * as JSON through Gson. One setter updates a single tab and the other replaces the whole map. A
 * tab that was never set reads as visible.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingMainFragmentTabs implements SettingPreference {
    private final static String KEY_PREFERENCE = "main fragments visibility 2";
    private final Map<String, Boolean> map = new HashMap<>();
    private final Gson gson = new Gson();

    public void setVisibility(String tabsKey, boolean isVisibility){
        // Adds or overwrites one entry and leaves the others as they are.
        map.put(tabsKey, isVisibility);
    }

    public void setVisibility(Map<String, Boolean> mapVisibility){
        if (mapVisibility != null) {
            // Null input leaves the current map unchanged. Otherwise the caller's entries are
            // copied in, so later changes to the caller's map do not reach this one.
            map.clear();
            map.putAll(mapVisibility);
        }
    }

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }

    @Override
    public String getValue() {
        return gson.toJson(map);
    }

    @Override
    public void setValue(String value) {
        if (value != null && !value.isEmpty()){
            // Null or empty text keeps the current flags. Otherwise the parsed JSON replaces every
            // entry.
            map.clear();
            final Map<String, Boolean> m = gson.fromJson(value, new TypeToken<Map<String, Boolean>>(){}.getType());
            map.putAll(m);
        }
    }

    public boolean visibility(String tabsKey){
        return map.getOrDefault(tabsKey, true);
    }
}
