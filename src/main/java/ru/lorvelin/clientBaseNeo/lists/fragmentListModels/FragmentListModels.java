/*
 * Base screen for a database-backed model list that toggles between a text adapter and a checkbox
 * selection adapter held in one SwitchAdapters. onCreate gets the loader from the subclass and
 * routes its lists into the adapters. onViewCreated sets up the toolbar and RecyclerView, then
 * attaches observers so adapter changes show or hide the toolbar and selection changes update its
 * title. A long press enters selection mode, toolbar items delete or select all, and Back leaves
 * selection mode before it would close the activity.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activities.MainFragment;
import ru.lorvelin.clientBaseNeo.adapters.DelegatSelection;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModels;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModelsCheck;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModelsText;
import ru.lorvelin.clientBaseNeo.adaptersListModels.SwitchAdapters;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.client.DispatchingSupplier;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;

public abstract class FragmentListModels<M extends Model>
		extends Fragment
		implements MainFragment, PreferenceProvider {
	/**
	 * Список моделей из БД
	 */
	ViewModelListModelsAsync<M> listModels;
	/**
	 * Панель управления
	 */
	private Toolbar toolbar;
	/**
	 * Сервис переключения адаптеров
	 */
	private final SwitchAdapters<M> switchAdapters =
			new SwitchAdapters<>(new ListModelsListener(this, 0), new ListModelsListener(this, 1));

	/**
	 * Создание загрузчика списка моделей
	 *
	 * @return загрузчик списка моделей
	 */
	public abstract ViewModelListModelsAsync<M> createViewModelListModels();

	/**
	 * Способ получения детализированного списка задач.
	 *
	 * @return список задач для определенного типа моделей
	 */
	public List<ActionMenuItem> getListActionsMenuItems() {
		// Built fresh on every menu click, so the delete action gets a copy of the selection as it
		// stands at that moment.
		return List.of(new DeletedModelsActionMenuItem(requireActivity(),
				new ArrayList<>(this.switchAdapters.getListModelsSelected().getValue())), new SelectAllModelsActionMenuItem<>(this.switchAdapters));
	}

	/**
	 * Управление кнопкой BackPress
	 *
	 * @return переключатель
	 */
	private OnBackPressedCallback getBackPressedCallBack() {
		return new OnBackPressedCallback(true) {

			@Override
			public void handleOnBackPressed() {
				// Matches the exact class name, so only AdapterListModelsCheck itself counts as
				// selection mode; in that mode Back switches adapters instead of finishing.
				if (switchAdapters.getSelectedAdpter().getValue().getClass().getName().equals(AdapterListModelsCheck.class.getName())) {
					switchAdapters.switcher();
				} else {
					requireActivity().finish();
				}
			}
		};
	}

	/**
	 * Метод вывода списка моделей из БД
	 *
	 * @param models список моделей для отображения
	 */
	public void observeListModelssFromDb(List<M> models) {
		switchAdapters.setItems(models);
	}

	/**
	 * Метод для переопределения
	 *
	 * @param items список моделей
	 */
	public void observereListModelsFromAdapter(List<M> items) {
	}

	/**
	 * Static bridge used by ListModelsObserver kind 2 to reach the private selection handler.
	 */
	public static void observeSelected(FragmentListModels models, List list) {
		models.observeListModelsSelected(list);
	}

	/**
	 * Вывод количества выбранных моделей
	 *
	 * @param items список выбранных моделей
	 */
	private void observeListModelsSelected(List<M> items) {
		if (items != null) {
			toolbarAnnounceForAccessibility(items.size());
		}
	}

	/**
	 * Установка кнопки выбора для элемдента из списка моделей
	 *
	 * @param checkBox  область для кнопки выбора
	 * @param modelItem элемент списка моделей
	 */
	public void onBindItemCheckBox(CheckBox checkBox, M modelItem) {
	}

	/**
	 * Установка текстовых данных
	 *
	 * @param textView  поле для отрисовки данных из модели
	 * @param modelItem модель для отрисовки из списка моделей
	 */
	public void onBindItemTextView(TextView textView, M modelItem) {
		textView.setOnLongClickListener(v -> onLongClickTextView(this, modelItem, v));
		textView.setAccessibilityDelegate(getTextDelegat(modelItem));
	}

	public static boolean onMenuItemSelected(FragmentListModels models, MenuItem menuItem) {
		return models.onClickMenuItem(menuItem);
	}

	/**
	 * Обработка нажатия пункта меню
	 *
	 * @param menuItem пункт меню
	 * @return true если событие обработано
	 */
	private boolean onClickMenuItem(MenuItem menuItem) {

		// Actions are tried in list order and the first whose id matches runs. Every matching
		// action except select-all then returns to the text adapter, which ends selection mode.
		// Delete can do this at once because its dialog works on a copied list.
		for (ActionMenuItem actionsMenuItem : this.getListActionsMenuItems()) {
			if (actionsMenuItem.setItemMenu(menuItem)) {
				if (!(actionsMenuItem.getMenuItemId() == AppResources.id.action_select_all)) {
					this.switchAdapters.switchTextAdapter();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Долгое нажание для элемента списка
	 *
	 * @param modelItem выбранный элемент из списка
	 * @return true если действие успешно
	 */
	public boolean onLongClickTextViewItem(M modelItem) {
		// Switches adapters, vibrates, then marks this item selected; it always returns true, so
		// the long press counts as handled.
		this.switchAdapters.switcher();
		Sound.vibrateDevice(this.getContext());
		switchAdapters.setSelected(modelItem, true);
		return true;
	}

	/**
	 * Обновление данных в списке моделей
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume; listModels is set in onCreate, which runs first.
		listModels.load();
	}

	/**
	 * Инициализация панели управления для списка моделей
	 *
	 * @param toolbar панель управления
	 */
	private void initToolBar(Toolbar toolbar) {
		this.toolbar = toolbar;
		// Hidden with an empty title until the selection adapter appears; observeAdapter and the
		// selection count then show it and fill the title.
		toolbar.setTitle("");
		toolbar.setVisibility(View.GONE);
		// Tapping anywhere on the toolbar selects every model, the same as the select-all menu
		// item.
		toolbar.setOnClickListener((view) -> {
			selectAllFromToolbar(view);
		});
		toolbar.inflateMenu(this.getResourceMenuToolbar());
		// Kind does not matter for menu clicks: every ListModelsListener forwards them to
		// onMenuItemSelected.
		toolbar.setOnMenuItemClickListener(new ListModelsListener(this, 2));
	}

	/**
	 * Метод выбора всех моделей в списке моделей
	 *
	 * @param view нажатая панель управления
	 */
	public void selectAllFromToolbar(View view) {
		this.switchAdapters.selectAllModels();

	}

	/**
	 * Static bridges for long-press listeners; both private methods below simply defer to
	 * onLongClickTextViewItem.
	 */
	public static boolean onLongClickTextView(FragmentListModels models, Model model, View view) {
		return models.longClickTextView(model, view);
	}

	/**
	 * Долгое нажатие для элемента списка
	 *
	 * @param model выбранная в списке модель
	 * @param view  поле для отображения модели
	 * @return true если нажатие обработано
	 */
	private boolean longClickTextView(M model, View view) {
		return onLongClickTextViewItem(model);
	}

	public static Boolean onLongClickTextDelegat(FragmentListModels models, Model model) {
		return models.longClickTextDelegat(model);
	}

	/**
	 * Выбор модели из делегата доступности
	 *
	 * @param model выбранная в списке модель
	 * @return true если выбор обработан
	 */
	private Boolean longClickTextDelegat(M model) {
		return onLongClickTextViewItem(model);
	}

	/**
	 * Вывод сообщения на экран полезного для слабо видящих людей
	 *
	 * @param countItems количество выбранных моделей
	 */
	private void toolbarAnnounceForAccessibility(int countItems) {
		// Reads as label, selected count, label, total. For example, 3 picked of 10 rows gives
		// "<select_2> 3 <is> 10" with the two string resources. Title and announcement happen only
		// in selection mode, so a count that arrives while the text adapter is shown is dropped.
		String text = getString(AppResources.string.select_2) + " " + countItems + " " + getString(AppResources.string.is) + " " + switchAdapters.getSelectedAdpter().getValue().getItemCount();

		if (switchAdapters.getSelectedAdpter().getValue().getClass().getName().equals(AdapterListModelsCheck.class.getName())) {
			this.toolbar.setTitle(text);
			this.toolbar.announceForAccessibility(text);
		}
	}

	/**
	 * Отслеживание смены адаптера: показ или скрытие панели управления
	 *
	 * @param adapter адаптер который предоставлен для отображения списка моделей
	 */
	public void observeAdapter(AdapterListModels<M, ?> adapter) {
		int visibilityToolBar;
		// The text adapter means selection has ended, so the selection is cleared and the toolbar
		// hidden; any other adapter class shows the toolbar.
		if (adapter.getClass().getName().equals(AdapterListModelsText.class.getName())) {
			this.switchAdapters.clearListSelected();
			visibilityToolBar = View.GONE;
		} else {
			visibilityToolBar = View.VISIBLE;
		}
		toolbar.setVisibility(visibilityToolBar);
	}

	/**
	 * Установка заранее созданной реализации фильтра
	 *
	 * @param filter фильтр для списка моделей
	 */
	public void setFilter(Filter<M> filter) {
		this.switchAdapters.setFilter(filter);
	}

	/**
	 * Установка заранее созданной реализации сортировки
	 *
	 * @param comparator сортировка для выбранной модели
	 */
	public void sort(Comparator<M> comparator) {
		this.switchAdapters.setComparator(comparator);
	}

	/**
	 * Создание загрузчика списка моделей и подписка на модели из БД
	 *
	 * @param savedInstanceState сохранённое состояние
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null loader from the subclass fails on the next line. Kind 3 falls to
		// ListModelsObserver's default branch and feeds observeListModelssFromDb.
		this.listModels = this.createViewModelListModels();
		this.listModels.getModels().observe(this, new ListModelsObserver(this, 3));
	}

	@Override
	public void onDestroy() {
		this.switchAdapters.shutdown();
		super.onDestroy();
	}

	/**
	 * Инициализация панели управления, RecycleView и отследжтвание по событиям пользователя
	 *
	 * @param view               корневое представление фрагмента
	 * @param savedInstanceState сохранённое состояние
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The toolbar is set up first because the observers attached below call observeAdapter and
		// the announcement, which both use it.
		initToolBar(view.findViewById(AppResources.id.toolbar));
		initRecyclerView(view);

		// Registered with the view lifecycle owner, so the callback goes away with the view.
		this.requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), getBackPressedCallBack());
		// Kind 1 reports adapter switches to observeAdapter; kind 2 reports selection lists to
		// observeSelected.
		this.switchAdapters.getSelectedAdpter().observe(getViewLifecycleOwner(), new ListModelsObserver(this, 1));
		this.switchAdapters.getListModelsSelected().observe(getViewLifecycleOwner(), new ListModelsObserver(this, 2));
		// Kind 0 hands adapter-supplied lists to observereListModelsFromAdapter, an empty hook
		// that subclasses may override.
		this.switchAdapters.getLiveModelsAdapters().observe(getViewLifecycleOwner(), new ListModelsObserver(this, 0));
	}

	/**
	 * Метод для получения делегата для текстового представления данных из модели
	 *
	 * @param model модель
	 * @return делегат для текстового представления данных из модели
	 */
	public View.AccessibilityDelegate getTextDelegat(M model) {
		return new DelegatSelection(this.getResources(), new DispatchingSupplier(this, model, 2));
	}

	/**
	 * Установка Recycler View
	 *
	 * @param view view поле для RecycleView
	 */
	private void initRecyclerView(View view) {
		final RecyclerView recyclerView = view.findViewById(AppResources.id.list);
		this.switchAdapters.setRecyclerView(recyclerView);
	}

	/**
	 * Реализация меню для моделей
	 *
	 * @return ссылка на ресурс, содержащий список меню
	 */
	public int getResourceMenuToolbar() {
		// An overriding menu should keep the action_delete and action_select_all ids, which the
		// default actions match against.
		return AppResources.menu.menu_list_models;
	}

	/**
	 * @return LiveData выбранных моделей
	 */
	public LiveData<List<M>> getListModelsSelected() {
		return this.switchAdapters.getListModelsSelected();
	}

	/**
	 * @return загружаемый список моделей
	 */
	public ViewModelListModelsAsync<M> getListModels() {
		return listModels;
	}

}
