/*
 * Selection variant of the template list: tapping a template returns its id to the calling
 * activity and finishes that activity, instead of opening the editor. The add button opens the
 * save activity, and when that activity reports a saved template, its new id is returned the same
 * way. A toolbar action returns the ids of all selected templates at once. Every path ends in
 * sendSelectListModels, which sets RESULT_OK with an intent that carries the id array.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class FragmentListServicesTemplatesSelect extends FragmentListServicesTemplates {

    public static FragmentListServicesTemplatesSelect getInstance() {
        return new FragmentListServicesTemplatesSelect();
    }

    @Override
    public int getResourceMenuToolbar() {
        return AppResources.menu.menu_list_servicces_templates_select;
    }

    /**
     * A single action that sends the selected templates' ids through sendSelectListModels.
     */
    @Override
    public List<ActionMenuItem> getListActionsMenuItems() {
        return Collections.unmodifiableList(
                Arrays.asList(
                        new MultiSelectServiceTemplatesForSessionActionMenuItem(
                                serviceTemplates -> sendSelectListModels(serviceTemplates),
                                (List) getListModelsSelected().getValue()
                        )
                )
        );
    }

    @Override
    public void setupButtonAdd(Button buttonAddService) {
        final ServiceTemplate serviceTemplate = new ServiceTemplate();
        // Built once and reused by every click of the add button.
        final Deliverer deliverer = new Deliverer().
                setModel(serviceTemplate);
        buttonAddService.setOnClickListener(v -> launchAddModel(deliverer, v));
    }

    @Override
    public void onBindItemTextView(TextView component, ServiceTemplate model) {
        super.onBindItemTextView(component, model);
        // Appends a selection hint to the text that the parent binding set.
        component.setText(
                component.getText() + ", " + getString(AppResources.string.click_service_temlates_selectp)
        );
        // Replaces the parent's click listener, so a tap selects the template instead of opening
        // it for editing.
        component.setOnClickListener(v -> handleSelectClick(model, v));
    }

    public void handleSelectClick(ServiceTemplate serviceTemplate, View view) {
        sendSelectListModels(new String[]{serviceTemplate.getId()});
    }

    public void launchAddModel(Deliverer deliverer, View view) {
        getActivityLauncherHelperSave().launch(
                deliverer,
                this::successAddModel,
                null
        );
    }

    void sendSelectListModels(String[] strings) {
        // A null or empty array is ignored, and the activity stays open with no result set.
        if (strings != null && strings.length > 0) {
            Deliverer deliverer = new Deliverer().
                    setArrayIds(
                            strings
                    );
            requireActivity().setResult(Activity.RESULT_OK, deliverer.getIntent());
            requireActivity().finish();
        }
    }

    void successAddModel(Deliverer deliverer) {
        ServiceTemplate m = deliverer.getModel(ServiceTemplate.class);
        // When the save activity returns no template, nothing is selected and the screen stays.
        if (m != null) {
            sendSelectListModels(new String[]{m.getId()});
        }
    }
}
