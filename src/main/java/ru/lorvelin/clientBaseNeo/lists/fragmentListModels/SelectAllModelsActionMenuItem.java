/*
 * Menu action that selects every model in the shared SwitchAdapters when the select-all item is
 * clicked.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.adaptersListModels.SwitchAdapters;
import ru.lorvelin.clientBaseNeo.models.Model;

/**
 * Реализация выбора всех моделей в списке моделей
 *
 * @param <M> тип загружаемых моделей
 */
public class SelectAllModelsActionMenuItem<M extends Model>
		implements ActionMenuItem {
	/**
	 * Переключатель адаптеров
	 */
	private final SwitchAdapters<M> switchAdapters;

	public SelectAllModelsActionMenuItem(SwitchAdapters<M> switchAdapters) {
		this.switchAdapters = switchAdapters;
	}

	@Override
	public void action() {
		// onClickMenuItem exempts this id from switching back to the text adapter, so selection
		// mode stays open afterwards.
		this.switchAdapters.selectAllModels();
	}

	@Override
	public int getMenuItemId() {
		return AppResources.id.action_select_all;
	}
}
