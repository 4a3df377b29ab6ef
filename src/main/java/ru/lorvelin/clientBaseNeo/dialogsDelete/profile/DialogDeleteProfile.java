/*
 * Deletion dialog for a profile; it uses the base delete logic and only adds an explanatory
 * message to the confirmation.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.profile;

import androidx.appcompat.app.AlertDialog;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelProfile;

public class DialogDeleteProfile extends DialogDeleteModel<Profile> {

    /**
     * The bundle stored here reaches the profile view model in the base onCreate.
     */
    public static DialogDeleteProfile getInstance(Deliverer deliverer){
        DialogDeleteProfile f = new DialogDeleteProfile();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<Profile>> getClassViewModelModel() {
        return ViewModelProfile.class;
    }

    @Override
    public AlertDialog.Builder getAlertDialogBuild(){
        AlertDialog.Builder builder = super.getAlertDialogBuild();
        // The message appears below the title that the base builder already set.
        builder.setMessage(R.string.message_dialog_delete_profile);
        return builder;
    }

}
