/*
 * Service-template list screen. Once the view exists, it wires an add button that opens the save
 * activity with a new template, a search field that builds a name filter on every edit, and a sort
 * spinner backed by a stored preference. A spinner change saves the setting and resorts at once,
 * and onResume reapplies the stored sort each time the screen returns. After a search edit, the
 * next list the adapter delivers has its size announced to accessibility services once. Tapping an
 * item opens that template in the save activity.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activities.MainFragment;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.sortListServicesTemplates.SettingTypeSortListServicesTemplates;
import ru.lorvelin.clientBaseNeo.save.serviceTemplates.SaveServiceTemplateActivity;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.serviceTemplates.ViewModelListServicesTemplatesAcync;

public class FragmentListServicesTemplates extends FragmentListModels<ServiceTemplate>
        implements MainFragment {
    /**
     * How many months back the usage sort counts sessions.
     */
    private static final long DATE_START = 3L;
    private ActivityLauncherHelper3 helperSave;
    /**
     * Set by each search edit and cleared after one announcement, so only list updates caused by
     * searching are spoken.
     */
    private boolean sannounceForAccessibilitySearchResult;

    public static FragmentListServicesTemplates getInstance() {
        return new FragmentListServicesTemplates();
    }

    @Override
    public int title() {
        return AppResources.string.service_templates;
    }

    @Override
    public ViewModelListModelsAsync<ServiceTemplate> createViewModelListModels() {
        return new ViewModelProvider(this).get(ViewModelListServicesTemplatesAcync.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                AppResources.layout.fragment_list_services_templates,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(
            View v,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(v, savedInstanceState);
        helperSave = new ActivityLauncherHelper3(
                this,
                SaveServiceTemplateActivity.class
        );

        setupButtonAdd(v.findViewById(
                AppResources.id.buttonAddService
        ));

        setupEditTextSearch(v.findViewById(
                AppResources.id.editTextListServiceSearch
        ));

        setupSpinner_sort(v.findViewById(
                AppResources.id.spinner_sort
        ));
    }

    public ActivityLauncherHelper3 getActivityLauncherHelperSave() {
        return helperSave;
    }

    /**
     * Public so that a subclass can replace the button's behaviour; each click passes a new
     * template, so every add inserts its own row.
     */
    public void setupButtonAdd(Button buttonAddService) {
        buttonAddService.setOnClickListener(
                v -> helperSave.launch(new Deliverer().setModel(new ServiceTemplate()))
        );
    }

    @Override
    public void observereListModelsFromAdapter(List<ServiceTemplate> list) {
        super.observereListModelsFromAdapter(list);
        // Runs after the parent has handled the list, so the size spoken is that of the delivered
        // list.
        announceForAccessibility(list.size());
    }

    @Override
    public void onBindItemTextView(TextView component, ServiceTemplate model) {
        super.onBindItemTextView(component, model);
        component.setOnClickListener(v -> clickServiceTemplate(model));
    }

    private void setupEditTextSearch(EditText editTextListPayerSearch) {
        editTextListPayerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sannounceForAccessibilitySearchResult = true;
                // The text is trimmed here and again, then lower-cased, by the filter's
                // constructor.
                FilterServiceTemplatesName filter = new FilterServiceTemplatesName(
                        s.toString().trim()
                );

                setFilter(filter);
            }
        });
    }

    private void setupSpinner_sort(Spinner spinner_sort) {
        SettingTypeSortListServicesTemplates typeSortListServicesTemplates =
                getPreferences().getSetting(SettingTypeSortListServicesTemplates.class);
        spinner_sort.setAdapter(
                new ArrayAdapter<String>(
                        requireActivity(),
                        android.R.layout.simple_list_item_1,
                        getResources().
                                getStringArray(AppResources.array.sort_list_services_templates)
                )
        );

        // The spinner position is the stored sort type, so the order of the
        // sort_list_services_templates array must match the cases in sort(int): 1 for usage,
        // anything else for name.
        spinner_sort.setSelection(typeSortListServicesTemplates.getTypeSort());

        spinner_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection equal to the stored type, such as the one set from the preference,
                // saves nothing and does not resort.
                if (position != typeSortListServicesTemplates.getTypeSort()) {
                    typeSortListServicesTemplates.setTypeSort(position);
                    getPreferences().saveSoundAndVibrate(typeSortListServicesTemplates);
                    sort(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void sort(int position) {
        // Position 1 sorts by usage over the last DATE_START months; every other position sorts by
        // name.
        if (position == 1) {
            LocalDate dateEnd = LocalDate.now();
            // For example, on the 15th of a month the range starts on the 15th three months
            // earlier and ends today.
            LocalDate dateStart = dateEnd.minusMonths(DATE_START);

            // Most used templates of the recent months come first.
            Map<String, Long> mapCount = getListModels().
                    getDb().getRepositorySessions().getListRecordsByDateRange(dateStart, dateEnd).
                    stream().
                    flatMap(e -> e.getListServices().stream()).
                    map(Service::getIdServiceTemplate).
                    filter(Objects::nonNull).
                    collect(Collectors.groupingBy(s -> s, Collectors.counting()));
            // The arguments are swapped, o2 before o1, to give a descending count.
            sort((o1, o2) -> Long.compare(
                    mapCount.getOrDefault(o2.getId(), 0L),
                    mapCount.getOrDefault(o1.getId(), 0L)
            ));
        } else {
            sort(Comparator.comparing(ServiceTemplate::getName));
        }

    }

    private void announceForAccessibility(int size) {
        if (sannounceForAccessibilitySearchResult) {
            // While the view is not shown, the flag stays set, so the next delivered list is
            // announced instead.
            if (getView().isShown()) {
                String msg = getString(
                        AppResources.string.search_2
                ) + " " + size;
                getView().announceForAccessibility(msg);
                sannounceForAccessibilitySearchResult = false;
            }
        }
    }

    private void clickServiceTemplate(ServiceTemplate serviceTemplate) {
        helperSave.launch(
                new Deliverer().
                        setModel(serviceTemplate)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored sort on every resume, including the first, so usage counts are
        // recomputed after returning from the save activity.
        sort(getPreferences().
                getSetting(SettingTypeSortListServicesTemplates.class).
                getTypeSort());
    }
}
