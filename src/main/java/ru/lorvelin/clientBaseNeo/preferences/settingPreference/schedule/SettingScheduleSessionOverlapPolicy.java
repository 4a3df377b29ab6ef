/*
 * Holds one of three integer codes for overlapping sessions, starting at FORBIDDEN, and stores it
 * as a decimal string under a fixed key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingScheduleSessionOverlapPolicy implements SettingPreference{
	
	private final static String KEY_PREFERENCE = "session overlap policy";
	private int overlapPolicy;
	
	public final static int FORBIDDEN = 0;
	public final static int FORBIDDEN_WITHIN_PROFILE = 1;
	public final static int ALLOWED = 2;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingScheduleSessionOverlapPolicy(){
		overlapPolicy=FORBIDDEN;
	}
	
	/**
	 * @return разрешение на совмещение сессий
	 */
	public int getOverlapPolicy()
	{
		return overlapPolicy;
	}
	
	/**
	 * @param overlapPolicy разрешение на совмещение сессий
	 */
	public void setOverlapPolicy(final int overlapPolicy)
	{
		// Rejects anything outside 0 to 2, the span of FORBIDDEN, FORBIDDEN_WITHIN_PROFILE and
		// ALLOWED; for example, 3 leaves the current policy unchanged.
		if(overlapPolicy<0 || overlapPolicy>2) return;
		this.overlapPolicy = overlapPolicy;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return  String.valueOf(overlapPolicy);
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the current value; other text goes to Integer.parseInt, which
		// throws NumberFormatException on non-numeric text.
		if(value!=null && !value.trim().isEmpty())
			overlapPolicy = Integer.parseInt(value);
	}
	
	
}
