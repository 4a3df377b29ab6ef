/*
 * Holds the list of working days of the week, starting with all seven, and stores it as a JSON
 * array under a fixed key through the converter. setValue replaces the list with whatever the JSON
 * decodes to. setWorkingDays replaces it with the caller's own list, which is kept by reference.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingScheduleWorkingDays implements SettingPreference
{
	
	private final static String KEY_PREFERENCE = "working days";
	private List<DayOfWeek> workingDays;
	
	
	/**
	 * Json конвертер
	 */
	private final Gson gson = new Gson();
	
	/**
	 * Установить рабочие и выходные дни по умолчанию.
	 */
	public SettingScheduleWorkingDays(){
		// Builds MONDAY through SUNDAY in enum order and wraps the list as unmodifiable, so the
		// default cannot be altered through getWorkingDays.
		DayOfWeek[] arrayAllDayOfWeek = DayOfWeek.values();
		List<DayOfWeek> allDayOfWeek = new ArrayList<>(arrayAllDayOfWeek.length);
		for (final DayOfWeek week : arrayAllDayOfWeek) allDayOfWeek.add(Objects.requireNonNull(week));
		workingDays = Collections.unmodifiableList(allDayOfWeek);
	}
	
	@Override
	public String getKey()
	{
		return KEY_PREFERENCE;
	}
	
	@Override
	public String getValue()
	{
		return gson.toJson(workingDays);
	}
	public List<DayOfWeek> getWorkingDays(){
		return workingDays;
	}
	
	@Override
	public void setValue(final String value)
	{
		if(value!=null && !value.trim().isEmpty())
			workingDays = gson.fromJson(value,new TypeToken<List<DayOfWeek>>(){}.getType());
	}
	
	/**
	 * Сохранение рабочих и выходных дней
	 * @param workingDays рабочие и выходные дней
	 */
	public void setWorkingDays(final List<DayOfWeek> workingDays)
	{
		// A null or empty list is ignored, so this setter never leaves the week with no working
		// days.
		if(workingDays==null || workingDays.isEmpty()) return;
		this.workingDays = workingDays;
	}
}
