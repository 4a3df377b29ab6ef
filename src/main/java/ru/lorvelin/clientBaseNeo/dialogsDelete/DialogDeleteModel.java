/*
 * Asks the user to confirm deleting one model and, on confirmation, deletes it through a view
 * model chosen by the subclass. onCreate obtains that view model and gives it the fragment's
 * arguments wrapped in a Deliverer. onCreateDialog then reads the current model from it to build
 * the title. Pressing delete passes getListAddAndUpdate and getSetDelete to the view model's save,
 * and the outcome leads to successDeleted, failedDeleted or an error dialog. Subclasses change
 * what is deleted or add views to the builder by overriding these public hooks.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.display.Display;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public abstract class DialogDeleteModel<M extends Model> extends DialogBasic {

    /**
     * Assigned in onCreate, so it is null until then; getAlertDialogBuild and deleted both read
     * the model from it.
     */
    private ViewModelModel<M> viewModelModel;

    abstract public Class<? extends ViewModelModel<M>> getClassViewModelModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateDialog, because getAlertDialogBuild reads the model through
        // this view model.
        initViewModel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return getAlertDialogBuild().create();
    }

    private void initViewModel(){
        // Passing this scopes the view model to the dialog fragment itself, and the subclass's
        // class decides its concrete type.
        viewModelModel = new ViewModelProvider(this).get(getClassViewModelModel());
        // Wraps the bundle that a subclass's getInstance stored as arguments, so the view model
        // can find the model to delete.
        viewModelModel.setDeliverer(new Deliverer().setBundle(getArguments()));
    }

    /**
     * By default nothing is added or updated, so save receives an empty list as its first
     * argument.
     */
    public List<Model> getListAddAndUpdate(){
        return Collections.emptyList();
    }

    /**
     * By default only the main model is deleted; Set.of gives an immutable one-element set, so
     * overrides that need more build their own set.
     */
    public Set<Model> getSetDelete(M mainModel){
        return Set.of(mainModel);
    }

    public AlertDialog.Builder getAlertDialogBuild(){
        M mainModel = viewModelModel.getModelMutableLiveData().getValue();
        Display display = mainModel.getDisplay();
        String title = getString(R.string.title_dialog_deleted) + " " + display.dialogDelete();
        // Being non-cancelable, the dialog closes only through its buttons.
        return new AlertDialog.Builder(requireActivity())
                .setCancelable(false)
                .setTitle(title)
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteClicked(dialog, which));
    }

    private void deleted(){
        M mainModel = viewModelModel.getModelMutableLiveData().getValue();
        try {
            // The delete set is built at click time, so any checkbox a subclass added has already
            // set the state that getSetDelete reads.
            boolean isSuccess = viewModelModel.save(getListAddAndUpdate(), getSetDelete(mainModel));
            if (isSuccess){
                successDeleted();
            }
            else failedDeleted();
        } catch (RuntimeException e){
            // A RuntimeException thrown by save is shown in a separate dialog with its message; no
            // success or failure step runs then.
            showDialogEcxeption(e.getMessage());
        }
    }

    public void successDeleted(){
        // RESULT_OK on the host activity tells whoever started it that a deletion happened.
        requireActivity().setResult(Activity.RESULT_OK);
        Sound.getInstance().deleted();
        Sound.vibrateDevice(requireActivity().getApplicationContext());
    }

    /**
     * When save returns false, only a short error toast is shown and no activity result is set.
     */
    public void failedDeleted(){
        Toast.makeText(requireActivity(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    public final ViewModelModel<M> getViewModelModel() {
        return viewModelModel;
    }

    private void onCancelClicked(DialogInterface dialog, int which){
        dismiss();
    }

    private void onDeleteClicked(DialogInterface dialog, int which){
        deleted();
    }

    /**
     * Closes the confirmation dialog once the user acknowledges the error message.
     */
    private void onErrorOkClicked(DialogInterface dialog, int which){
        dismiss();
    }

    private void showDialogEcxeption(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> onErrorOkClicked(dialog, which));
        builder.show();
    }
}
