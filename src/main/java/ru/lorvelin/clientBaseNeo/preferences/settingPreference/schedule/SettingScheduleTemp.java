/*
 * Holds a whole number of minutes between 5 and 60, starting at 10, and stores it as a decimal
 * string under a fixed key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingScheduleTemp  implements SettingPreference
{
	public final static int MIN_TEMP = 5;
	public final static int MAX_TEMP = 60;
	private final static String KEY_PREFERENCE = "key_schedule_temp";
	private int temp;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingScheduleTemp(){
		temp = 10;
	}
	
	/**
	 * Получить время актуализации сессий
	 * @return время актуализации сессий в минутах
	 */
	public int getTemp()
	{
		return temp;
	}
	
	/**
	 * Установить время актуализации сессий
	 *
	 * @param temp время актуализации сессий в минутах
	 */
	public void setTemp(final int temp)
	{
		// The bounds are inclusive: 5 and 60 are accepted, while 4 or 61 leave the current value
		// unchanged.
		if(temp<MIN_TEMP || temp>MAX_TEMP) return;
		this.temp = temp;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(temp);
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the current value; other text goes straight to
		// Integer.parseInt.
		if(value!=null && !value.trim().isEmpty())
		temp = Integer.parseInt(value);
	}
	
	
	
	
}
