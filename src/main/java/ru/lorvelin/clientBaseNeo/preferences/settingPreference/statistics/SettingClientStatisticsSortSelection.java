/*
 * Holds the sort order for client statistics as one of four integer codes and stores it as a
 * decimal string under a fixed key. The codes are by date, which is the default, by session count,
 * by session sum and by payments. setValue sends parsed text through setClientStatisticsSort, so
 * only codes 0 to 3 are ever held.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Настройка сортировки статистики по клиентам
 */
public class SettingClientStatisticsSortSelection implements SettingPreference
{
	/**
	 * Сортировка по умолчанию
	 */
	
	public final static int BY_DATE = 0;
	public final static int BY_SESSION_COUNT = 1;
	public final static int BY_SESSION_SUM = 2;
	public final static int BY_PAYMENTS = 3;
	
	
	private final static String KEY_PREFERENCE = "key_select_sort_list_clients_statistic";
	private int clientStatisticsSort;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingClientStatisticsSortSelection(){
		clientStatisticsSort = BY_DATE;
	}
	/**
	 * Получить тип сортировки статистики по клиентам
	 * @return тип сортировки статистики по клиентам
	 */
	public int getClientStatisticsSort(){
		return clientStatisticsSort;
	}
	
	
	/**
	 * Установить тип сортировки статистики по клиентам
	 * @param clientStatisticsSort тип сортировки статистики по клиентам
	 */
	public void setClientStatisticsSort(final int clientStatisticsSort)
	{
		// The literal bounds 0 and 3 match BY_DATE and BY_PAYMENTS, so adding a new sort code
		// means raising the upper bound here as well.
		if(clientStatisticsSort<0 || clientStatisticsSort>3 ) return;
		this.clientStatisticsSort = clientStatisticsSort;
	}
	
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(clientStatisticsSort);
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value!=null && !value.trim().isEmpty()){
			setClientStatisticsSort(Integer.parseInt(value));
		}
	}
	
	
	
	
}
