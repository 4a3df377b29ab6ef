/*
 * Shows a dialog that creates or edits one Service in the list held by ViewModelSaveListServices.
 * The view model comes from the hosting activity's scope, so the dialog and the activity share the
 * same list. onCreate resolves the service from the id in the arguments, and onCreateView fills
 * the form from it. The save button then writes the parsed fields onto that service, passes it to
 * addService and closes the dialog.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DialogChangeService extends DialogBasic {
    private ViewModelSaveListServices viewModelListService;
    private Service service;


    /**
     * The deliverer's bundle becomes the fragment arguments, which the framework keeps when the
     * fragment is recreated; onCreate reads the id back from them.
     */
    public static DialogChangeService getInstance(Deliverer deliverer) {
        Bundle bundle = deliverer.getBundle();

        DialogChangeService dialogService = new DialogChangeService();
        dialogService.setArguments(bundle);
        return dialogService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModelListService = new ViewModelProvider(requireActivity()).get(ViewModelSaveListServices.class);

        Deliverer iddConstructor = new Deliverer().setBundle(getArguments());

        String uuidService = iddConstructor.getIdModel();
        // An unknown or absent id falls back to a fresh model from createModel, so the same dialog
        // serves both adding and editing.
        service = viewModelListService.getServiceById(uuidService);
        if(service == null)
            service = viewModelListService.createModel();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editext3_button1, container,false);


        EditText editTextProcedure = view.findViewById(R.id.editextProcedur);
        EditTextUtil.setTextEditText(editTextProcedure, service.getName());

        EditText editTextPrice = view.findViewById(R.id.edittextPrice);
        if(service.getPrice() > 0)
            EditTextUtil.setTextEditText(editTextPrice, Statistics.priceToString(service.getPrice()));

        EditText editTextDuration = view.findViewById(R.id.editTextTimeEnd);
        if(service.getDuration() > 0)
            EditTextUtil.setTextEditText(editTextDuration, service.getDuration()+"");

        Button addEditProcedure = view.findViewById(R.id.buttonAddAndUpdateProcedure);
        addEditProcedure.setOnClickListener(v -> saveFromView(editTextProcedure, editTextPrice, editTextDuration, v));


        return view;
    }


    public void saveFromView(EditText editTextProcedure, EditText editTextPrice, EditText editTextDuration, View v) {
        String name = editTextProcedure.getText().toString().trim();
        String priceString = editTextPrice.getText().toString().trim();
        String durationString = editTextDuration.getText().toString().trim();

        save(v, name, priceString, durationString);
    }

    private void save(View v, String name, String priceString, String durationString) {
        if(service != null) {
            // The button is disabled during the save to ignore repeated taps, and it is re-enabled
            // afterwards so that a failed attempt can be retried.
            v.setEnabled(false);
            try {

                // The fields are written one at a time, so if the duration fails to parse, the
                // name and price are already set on the service object.
                service.setName(name);
                service.setPrice(priceString.isEmpty() ? 0 : Statistics.roundToTwoDecimalPlaces(Double.parseDouble(priceString)));
                service.setDuration(durationString.isEmpty() ? 0 : Integer.parseInt(durationString));

                viewModelListService.addService(service);

                dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(requireActivity(), getString(R.string.exception_number_format), Toast.LENGTH_SHORT).show();
            }catch (IllegalArgumentException e) {
                Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            v.setEnabled(true);
        }
    }
}
