/*
 * Holds the pause between reminder SMS sends in milliseconds, starting at 3000, and stores it as a
 * decimal string under a fixed key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingSmsReminderPause implements SettingPreference{
	
	/**
	 * Значение паузы по умолчанию
	 */
	private final static long DEFAULT_PAUSE = 3000;
	/**
	 * These are the inclusive bounds checked by setSmsReminderPauseMillis: from 0 ms, meaning no
	 * pause, up to 60000 ms, one minute.
	 */
	public final static long MAX_PAUSE = 60000;
	public final static long MIN_PAUSE = 0;
	private final static String KEY_PREFERENCE = "sms reminder pause";
	private long smsReminderPauseMillis;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingSmsReminderPause(){
		smsReminderPauseMillis = DEFAULT_PAUSE;
	}
	
	/**
	 * Получить пауза между отправкой смс в миллисекундах
	 * @return пауза между отправкой смс в миллисекундах
	 */
	public long getSmsReminderPauseMillis()
	{
		return smsReminderPauseMillis;
	}
	
	/**
	 * Установить пауза между отправкой смс в миллисекундах
	 * @param smsReminderPauseMillis пауза между отправкой смс в миллисекундах
	 */
	public void setSmsReminderPauseMillis(final long smsReminderPauseMillis)
	{
		// Out-of-range values are dropped without error; for example, -1 or 60001 leave the
		// current pause as it was.
		if(smsReminderPauseMillis<MIN_PAUSE || smsReminderPauseMillis>MAX_PAUSE) return;
		this.smsReminderPauseMillis = smsReminderPauseMillis;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(smsReminderPauseMillis);
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the current pause; other text goes to Long.parseLong, which
		// throws on non-numeric text.
		if(value!=null && !value.trim().isEmpty()){
			smsReminderPauseMillis = Long.parseLong(value);
		}
	}
	
	
}
