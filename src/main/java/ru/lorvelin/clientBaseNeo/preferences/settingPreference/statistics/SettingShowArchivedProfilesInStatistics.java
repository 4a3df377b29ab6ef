/*
 * Holds whether archived profiles appear in statistics, starting as false, and stores it as the
 * string true or false under a fixed key.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingShowArchivedProfilesInStatistics implements SettingPreference
{
	private final static String KEY_PREFERENCE = "enabledArchiveProfilesStatistic";
	
	private boolean showArchivedProfilesInStatistics;
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return  String.valueOf(showArchivedProfilesInStatistics);
	}
	
	public boolean isShowArchivedProfilesInStatistics()
	{
		return showArchivedProfilesInStatistics;
	}
	
	/**
	 * Установить показывать архивные профили при отображении статистики
	 * @param showArchivedProfilesInStatistics признак показывать архивные профили при отображении статистики
	 */
	public void setShowArchivedProfilesInStatistics(final boolean showArchivedProfilesInStatistics)
	{
		this.showArchivedProfilesInStatistics = showArchivedProfilesInStatistics;
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the flag. Otherwise Boolean.parseBoolean gives true only for
		// the text true in any letter case, so another word such as yes sets the flag to false.
		if(value!=null && !value.trim().isEmpty())
			showArchivedProfilesInStatistics = Boolean.parseBoolean(value);
	}
}
