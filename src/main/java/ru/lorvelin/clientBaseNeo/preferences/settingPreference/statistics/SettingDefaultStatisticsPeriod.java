/*
 * Holds the default statistics period as one of four integer codes (week, month, year or all
 * history), starting at MONTH, and stores it as a decimal string under a fixed key. setValue
 * parses the text and passes it through setDefaultStatisticsPeriod, so a stored 5 is ignored and
 * the previous period is kept.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Настройка периода статистики по умолчанию
 */
public class SettingDefaultStatisticsPeriod implements SettingPreference
{
	
	public final static int WEEK = 0;
	public final static int MONTH = 1;
	public final static int YEAR = 2;
	public final static int ALL_HISTORY = 3;
	
	/**
	 * Период статистики по умолчанию
	 */
	private int defaultStatisticsPeriod;
	private final static String KEY_PREFERENCE = "key_period";
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingDefaultStatisticsPeriod(){
		defaultStatisticsPeriod = MONTH;
	}
	
	/**
	 * Получить тип периода статистики по умолчанию
	 * @return тип периода статистики по умолчанию
	 */
	public int getDefaultStatisticsPeriod()
	{
		return defaultStatisticsPeriod;
	}
	
	/**
	 * Установить тип периода статистики по умолчанию
	 * @param defaultStatisticsPeriod тип периода статистики по умолчанию
	 */
	public void setDefaultStatisticsPeriod(final int defaultStatisticsPeriod)
	{
		// Accepts 0 to 3 inclusive, WEEK through ALL_HISTORY; because the bounds are literals, a
		// new period constant also needs a change here.
		if(defaultStatisticsPeriod<0 || defaultStatisticsPeriod>3) return;
		this.defaultStatisticsPeriod = defaultStatisticsPeriod;
	}
	
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(defaultStatisticsPeriod);
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value!=null && !value.trim().isEmpty()){
			setDefaultStatisticsPeriod(Integer.parseInt(value));
		}
	}
	
	
}
