/*
 * Holds the ServiceTemplate being edited and copies onto it the form values that
 * SaveServiceTemplateActivity packs into a Bundle, using the three shared key constants.
 */
package ru.lorvelin.clientBaseNeo.save.serviceTemplates;

import android.content.Context;
import android.os.Bundle;

import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveServiceTemplate extends ViewModelSaveModels<ServiceTemplate> {
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PRICE = "key_price";
    public static final String KEY_DURATION = "key_duration";
    public ViewModelSaveServiceTemplate() {
        super(ServiceTemplate.class);
    }

    @Override
    public void setBundleToModel(Context context, Bundle bundle) {
        // Mutates the current LiveData value in place; a missing price or duration key reads as 0,
        // and a missing name reads as null.
        ServiceTemplate serviceTemplate = getModelMutableLiveData().getValue();
        serviceTemplate.setName(bundle.getString(KEY_NAME));
        serviceTemplate.setPrice(bundle.getDouble(KEY_PRICE));
        serviceTemplate.setDuration(bundle.getInt(KEY_DURATION));
    }
}
