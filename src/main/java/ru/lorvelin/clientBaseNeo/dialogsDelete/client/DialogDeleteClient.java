/*
 * Confirms deleting a client and can also delete that client's sessions and payments. When the
 * client has any of them, getAlertDialogBuild adds a checkbox. Its listener stores the choice in a
 * field, and getSetDelete reads that field when delete is pressed.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.client;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public class DialogDeleteClient extends DialogDeleteModel<Client> {

    /**
     * False by default, so only the client is deleted unless the checkbox is ticked.
     */
    private boolean isCheckDeletedSession;

    /**
     * The deliverer's bundle becomes the fragment arguments, which the base onCreate hands to the
     * client view model.
     */
    public static DialogDeleteClient getInstance(Deliverer deliverer){
        DialogDeleteClient f = new DialogDeleteClient();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<Client>> getClassViewModelModel() {
        return ViewModelClient.class;
    }

    @Override
    public Set<Model> getSetDelete(Client client){
        // A mutable set is needed here because extra models may be added, unlike the base
        // class's Set.of. It keeps its order: sessions and payments are deleted before the client,
        // whose delete trigger would otherwise remove them first.
        Set<Model> set = new LinkedHashSet<>();
        if (isCheckDeletedSession){
            // The client's lists are read from the view model's current value. For example, a
            // ticked box and a client with 3 sessions and 2 payments give a set of 6 models.
            Client clientMain = getViewModelModel().getModelMutableLiveData().getValue();
            set.addAll(clientMain.getListSessions());
            set.addAll(clientMain.getListPayments());
        }
        set.add(client);
        return set;
    }

    @Override
    public AlertDialog.Builder getAlertDialogBuild(){
        AlertDialog.Builder builder = super.getAlertDialogBuild();

        Client client = getViewModelModel().getModelMutableLiveData().getValue();
        // The checkbox appears only if at least one session or payment exists; otherwise the
        // dialog is the base confirmation alone.
        if (!client.getListSessions().isEmpty() || !client.getListPayments().isEmpty()){
            View view = createCheckBoxView();
            builder.setView(view);
        }
        return builder;
    }

    private View createCheckBoxView(){
        LinearLayout layout = new LinearLayout(requireContext());

        // The padding values are in pixels.
        layout.setPadding(50,20,50,20);
        CheckBox checkBox = new CheckBox(requireContext());
        checkBox.setText(R.string.delete_all_session_client);
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onDeleteAllSessionsChecked(compoundButton, b));
        layout.addView(checkBox);

        return layout;
    }

    private void onDeleteAllSessionsChecked(CompoundButton compoundButton, boolean isChecked){
        isCheckDeletedSession = isChecked;
    }
}
