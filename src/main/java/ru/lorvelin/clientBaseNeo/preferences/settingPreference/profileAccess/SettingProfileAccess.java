/*
 * Keeps a per-profile permission flag keyed by profile id and stores the whole map as one JSON
 * string under a fixed key. getValue serialises the map with the converter, and setValue refills
 * it from such a string, so a round trip restores every flag. Blank or null input leaves the map
 * untouched.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.profileAccess;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Установка доступности применять профиль
 */
public class SettingProfileAccess implements SettingPreference
{
	
	private final static String KEY_PREFERENCE = "key_profile_access";
	private final Map<String,Boolean> profilesAccesses = new HashMap<>();
	
	/**
	 * Json конвертер
	 */
	private final Gson gson = new Gson();
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return gson.toJson(profilesAccesses);
	}
	
	/**
	 * Получение доступности к профилю
	 * @param id - id профиля
	 * @return true - разрешено
	 */
	public boolean isAccess(final String id){
		// An id that was never set reads as permitted, so an empty map allows every profile.
		return profilesAccesses.getOrDefault(id, true);
	}
	
	/**
	 * Установка доступности применять профиль
	 * @param id - id профиля
	 * @param access - признак доступности
	 */
	public void setProfileAccess(final String id, final boolean access){
		// Null or blank ids are skipped; for example, an id of three spaces stores nothing.
		if(id!=null && !id.trim().isEmpty()) profilesAccesses.put(id, access);
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value!=null && !value.trim().isEmpty()){
			profilesAccesses.clear();
			profilesAccesses.putAll(gson.fromJson(value,new TypeToken<Map<String,Boolean>>(){}.getType()));
		}
	}
	
}
