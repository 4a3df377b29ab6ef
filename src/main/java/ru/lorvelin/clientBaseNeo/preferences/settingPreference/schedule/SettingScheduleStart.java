/*
 * Stores a time of day, by default 07:00, as text in the shared time format under a fixed key. The
 * constructor takes its value from getTimeDefault, which subclasses override to change both the
 * starting time and the fallback time. getValue and setValue use the same formatter, so a stored
 * string parses back to the same time.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule;

import android.util.Log;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class SettingScheduleStart implements SettingPreference
{
	
	private final static String KEY_PREFERENCE = "key_schedule_start";
	private LocalTime time;
	private final static String LOG_TAG = "scheduleStart";
	
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingScheduleStart(){
		time = getTimeDefault();
	}
	
	/**
	 * Получить время запуска актуализатора расписания
	 * @return время запуска актуализатора расписания
	 */
	public LocalTime getTime()
	{
		return time;
	}
	
    /**
     * Время запуска актуализатора расписания по умолчанию
     * @return Время запуска актуализатора расписания по умолчанию
     */
    public LocalTime getTimeDefault(){
    	return LocalTime.of(7, 0, 0);	
    }
  
	/**
	 * Установить время запуска актуализатора
	 * @param time время запуска актуализатора
	 */
	public void setTime(final LocalTime time)
	{
		// Null is ignored, which keeps time non-null so getValue can format it.
		if(time==null) return;
		this.time = time;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return time.format(CalendarCB.FORMATER_TIME);
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value==null || value.trim().isEmpty()) return;
		
		try{
			time = LocalTime.parse(value,CalendarCB.FORMATER_TIME);
		}
		catch (DateTimeParseException e)
		{
			// Unparseable text is logged as a warning and replaced by the default rather than
			// thrown to the caller.
			Log.w(LOG_TAG,e.getMessage());
			time = getTimeDefault();
		}
		
	}
	
}
