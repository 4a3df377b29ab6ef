/*
 * Edits one ServiceTemplate through a form of name, price and duration fields by overriding the
 * hooks of SaveModelActivity2. setupView builds the form and wires the button to the inherited
 * save(), and observeModel fills the form from the model. getBundle packs the typed values under
 * the keys that ViewModelSaveServiceTemplate, returned by getClassViewModelSave, reads back in
 * setBundleToModel.
 */
package ru.lorvelin.clientBaseNeo.save.serviceTemplates;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveServiceTemplateActivity extends SaveModelActivity2<ServiceTemplate> {
    private EditText editTextName, editTextPrice, editTextDuration;



    @Override
    public void setupView() {
        setContentView(R.layout.editext3_button1);
        setTitle("");

        editTextName = findViewById(R.id.editextProcedur);
        editTextPrice = findViewById(R.id.edittextPrice);
        editTextDuration = findViewById(R.id.editTextTimeEnd);

        Button btnSave = findViewById(R.id.buttonAddAndUpdateProcedure);
        btnSave.setOnClickListener(view -> save());
    }

    @Override
    public void observeModel(ServiceTemplate serviceTemplate) {
        EditTextUtil.setTextEditText(editTextName, serviceTemplate.getName());

        // A zero value is left as an empty field rather than "0", and getBundle turns an empty
        // field back into 0, so a round trip keeps the value.
        if(serviceTemplate.getDuration() > 0)
            EditTextUtil.setTextEditText(editTextDuration, serviceTemplate.getDuration()+"");
        if(serviceTemplate.getPrice() > 0)
            EditTextUtil.setTextEditText(editTextPrice, Statistics.priceToString(serviceTemplate.getPrice()));
    }

    @Override
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString(ViewModelSaveServiceTemplate.KEY_NAME, editTextName.getText().toString().trim());
        try {
            String price = editTextPrice.getText().toString().trim();
            String duration = editTextDuration.getText().toString().trim();

            // A blank input becomes 0; otherwise the trimmed text is parsed, so " 12.5 " gives
            // 12.5 before rounding, while "abc" or "1,5" throws NumberFormatException.
            b.putDouble(ViewModelSaveServiceTemplate.KEY_PRICE, price.isEmpty() ? 0 : Statistics.roundToTwoDecimalPlaces(Double.parseDouble(price)));
            b.putInt(ViewModelSaveServiceTemplate.KEY_DURATION, duration.isEmpty() ? 0 : Integer.parseInt(duration));
        } catch (NumberFormatException nfe) {
            // A parse failure is rethrown as IllegalArgumentException carrying the localized
            // number-format message, so callers handle a single exception type.
            throw new IllegalArgumentException(getString(R.string.exception_number_format));
        }
        return b;
    }

    @Override
    public Class<? extends ViewModelSaveModels<ServiceTemplate>> getClassViewModelSave() {
        return ViewModelSaveServiceTemplate.class;
    }


}
