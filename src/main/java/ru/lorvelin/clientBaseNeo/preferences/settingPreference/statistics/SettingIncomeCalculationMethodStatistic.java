/*
 * Holds how income is counted for statistics, by payments or by sessions, and stores it as a
 * decimal string under a fixed key. The field starts at the int default 0, which is
 * CALCULATION_BY_PAYMENTS.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

/**
 * Настройка метода расчёта доходов для статистики
 */
public class SettingIncomeCalculationMethodStatistic implements SettingPreference{
	public final static int CALCULATION_BY_PAYMENTS = 0;
	public final static int CALCULATION_BY_SESSION = 1;
	private final static String KEY_PREFERENCE = "Profit_calculation ";
	
	/**
	 * метод расчёта доходов по умолчанию для
	 * статистики
	 */
	private int incomeCalculationMethod;
	
	public int getIncomeCalculationMethod()
	{
		return incomeCalculationMethod;
	}

	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return  String.valueOf(incomeCalculationMethod);
	}
	
	/**
	 * Установка с проверкой метода расчёта
	 * доходов для статистики
	 * @param incomeCalculationMethod - метод расчёта
	 */
	public void setIncomeCalculationMethod(final int incomeCalculationMethod)
	{
		// Only the two known codes are stored; any other value, such as 2, is ignored without
		// error.
		if(incomeCalculationMethod==CALCULATION_BY_PAYMENTS || incomeCalculationMethod==CALCULATION_BY_SESSION ) {
			this.incomeCalculationMethod = incomeCalculationMethod;
		}
	}
	
	@Override
	public void setValue(final String value)
	{
		// Blank or null input keeps the current method; other text is parsed as an int.
		if(value!=null && !value.trim().isEmpty())
			incomeCalculationMethod = Integer.parseInt(value);
	}
}
