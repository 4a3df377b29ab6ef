/*
 * Records the order of the main-screen tabs as a map from tab key to index, serialised to JSON
 * with Gson and stored under its preference key. setPosition and setValue each replace the whole
 * map, and getPosition reads from it.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingMainFragmentOrder implements SettingPreference{
    private final static String KEY_PREFERENCE = "main fragment order 2";
    private final Map<String, Integer> map = new HashMap<>();
    private final Gson gson = new Gson();

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }

    public int getPosition(String tabsKey){
        // A key that is not in the map gets Integer.MAX_VALUE, which is higher than every stored
        // index.
        return map.getOrDefault(tabsKey, Integer.MAX_VALUE);
    }

    @Override
    public String getValue() {
        return gson.toJson(map);
    }

    public void setPosition(List<String> listTabs){
        if (listTabs != null) {
            map.clear();
            for (int i=0; i< listTabs.size(); i++){
                // Each key maps to its list index. A repeated key keeps its last index: for
                // example, [a, b, a] gives a=2 and b=1.
                map.put(listTabs.get(i), i);
            }
        }
    }

    @Override
    public void setValue(String value) {
        if (value != null && !value.isEmpty()) {
            map.clear();
            final Map<String, Integer> m = gson.fromJson(value, new TypeToken<Map<String, Integer>>() {}.getType());
            map.putAll(m);
        }
    }
}
