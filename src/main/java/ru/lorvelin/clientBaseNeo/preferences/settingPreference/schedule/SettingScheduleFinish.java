/*
 * Extends the start-time setting under its own key. Because the inherited constructor calls this
 * overridden default, a new instance holds 23:00.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule;

import java.time.LocalTime;

public class SettingScheduleFinish extends SettingScheduleStart
{
	
	private final static String KEY_PREFERENCE = "key_schedule_finish";
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	@Override
	public LocalTime getTimeDefault(){
		return LocalTime.of(23, 0, 0);	
	}
	
	
}
