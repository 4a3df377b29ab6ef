/*
 * Holds the age of majority used for clients, by default 18 and limited to 1 through 22, and
 * stores it as a decimal string under a public key. setValue sends the parsed number through
 * setAgeOfMajority, so a stored value outside the range is ignored and the current age is kept.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Настройка возраста совершеннолетия клиента
 */
public class SettingAgeOfMajority implements SettingPreference
{
	
	public final static int MIN_AGE = 1;
	public final static int MAX_AGE = 22;
	public final static int DEFAULT_AGE = 18;
	public final static String KEY_PREFERENCE = "age_of_majority";
	
	private int ageOfMajority;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingAgeOfMajority(){
		ageOfMajority = DEFAULT_AGE;
	}

	/**
	 * Получить возраст совершеннолетия клиента
	 * @return возраст совершеннолетия клиента
	 */
	public int getAgeOfMajority()
	{
		return ageOfMajority;
	}
	
	/**
	 * Установить возраст совершеннолетия клиента
	 * @param ageOfMajority возраст совершеннолетия клиента
	 */
	public void setAgeOfMajority(final int ageOfMajority)
	{
		// The range is inclusive: 22 is accepted, while 23 or 0 return without any change.
		if(ageOfMajority<MIN_AGE || ageOfMajority>MAX_AGE) return;
		this.ageOfMajority = ageOfMajority;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(ageOfMajority);
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value!=null && !value.trim().isEmpty()){
			setAgeOfMajority(Integer.parseInt(value));
		}
	}
}
