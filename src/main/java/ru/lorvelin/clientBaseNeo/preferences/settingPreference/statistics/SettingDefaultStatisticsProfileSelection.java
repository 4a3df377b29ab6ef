/*
 * Holds the id of the profile preselected for statistics and stores it unchanged as the preference
 * value under a fixed key. The field starts as null, so getValue returns null until an id is set
 * or loaded.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Настройка выбранного профиля для статистики по умолчанию
 */
public class SettingDefaultStatisticsProfileSelection implements SettingPreference
{
	
	private final static String KEY_PREFERENCE = "key_profile_stistick";
	private String defaultStatisticsProfileId;
	
	public String getDefaultStatisticsProfileId()
	{
		return defaultStatisticsProfileId;
	}
	
	/**
	 * Установить ID профиля по умолчанию
	 * @param defaultStatisticsProfileId ID профиля по умолчанию
	 */
	public void setDefaultStatisticsProfileId(final String defaultStatisticsProfileId)
	{
		// A null argument is ignored and the previous id is kept, but an empty string is still
		// accepted.
		if(defaultStatisticsProfileId==null) return;
		this.defaultStatisticsProfileId = defaultStatisticsProfileId;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return defaultStatisticsProfileId;
	}
	
	@Override
	public void setValue(final String value)
	{
		defaultStatisticsProfileId = value;
	}
}
