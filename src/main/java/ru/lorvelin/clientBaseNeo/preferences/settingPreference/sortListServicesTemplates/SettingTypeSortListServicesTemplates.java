/*
 * Holds the sort order for the list of service templates as one of two integer codes and stores it
 * as a decimal string under a fixed key. The codes are by date added, which is the default, and by
 * selection frequency.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.sortListServicesTemplates;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingTypeSortListServicesTemplates implements SettingPreference
{
	
	/**
	 * Сортировать по дате добавления
	 */
	private final static int SORT_BY_SORT_DATE_ADD = 0;
	/**
	 * Сортировать по частоте выбора
	 */
	public final static int SORT_BY_SELECTION_FREQUENCY = 1;
	
	
	
	private final static String KEY_PREFERENCE = "select type sort list services templates";
	
	
	/**
	 * Тип сортировки
	 */
	private int typeSort;
	
	/**
	 * Установить значение по умолчанию
	 */
	public SettingTypeSortListServicesTemplates(){
		typeSort = SORT_BY_SORT_DATE_ADD;
	}
	
	/**
	 * Получить тип сортировки списка шаблонов услуг
	 * @return тип сортировки списка шаблонов услуг
	 */
	public int getTypeSort()
	{
		return typeSort;
	}
	
	/**
	 * Установить тип сортировки списка шаблонов услуг
	 * @param typeSort тип сортировки списка шаблонов услуг
	 */
	public void setTypeSort(final int typeSort)
	{
		// Only the two known codes are accepted; for example, 2 returns early and leaves typeSort
		// unchanged.
		if(typeSort != SORT_BY_SORT_DATE_ADD && typeSort != SORT_BY_SELECTION_FREQUENCY){
			return;
		}
		this.typeSort = typeSort;
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return String.valueOf(typeSort);
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the current order; otherwise the text is parsed as an int.
		if(value!=null && !value.trim().isEmpty()){
			typeSort = Integer.parseInt(value);
		}
	}
}
