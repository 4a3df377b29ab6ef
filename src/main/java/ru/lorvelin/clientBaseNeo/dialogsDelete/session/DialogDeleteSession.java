/*
 * Confirms deleting a session and can also delete the same client's sessions from that session's
 * date onward. A second view model, scoped to the activity, supplies that list and stores the
 * checkbox choice. getSetDelete reads both when delete is pressed. After a successful delete the
 * client is notified before the base success steps run.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.session;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSession;

public class DialogDeleteSession extends DialogDeleteModel<Session> {

    /**
     * Scoped to the activity rather than to this fragment, so the list and the checkbox choice
     * live on the activity's view model.
     */
    private ViewModelListSessionFutureAsync viewModelListSessionFuture;

    public static DialogDeleteSession getInstance(Deliverer deliverer){
        DialogDeleteSession f = new DialogDeleteSession();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<Session>> getClassViewModelModel() {
        return ViewModelSession.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base view model already exists; onCreateDialog later
        // reads the list from this field.
        viewModelListSessionFuture = new ViewModelProvider(requireActivity()).get(ViewModelListSessionFutureAsync.class);
    }

    @Override
    public Set<Model> getSetDelete(Session session){
        Set<Model> set = new HashSet<>();
        set.add(session);
        // For example, a ticked box with 4 sessions in the list adds all of them to the set. The
        // HashSet keeps once any entry that equals the main session.
        if (viewModelListSessionFuture.isCheck()){
            List<Session> listSessions = viewModelListSessionFuture.getListModelsMutableLiveData().getValue();
            set.addAll(listSessions);
        }
        return set;
    }

    @Override
    public AlertDialog.Builder getAlertDialogBuild(){
        AlertDialog.Builder builder = super.getAlertDialogBuild();
        viewModelListSessionFuture.setSelectedDeleted(false);

        List<Session> listSessions = viewModelListSessionFuture.getListModelsMutableLiveData().getValue();
        // The checkbox appears only when the list has more than one session; with one or none,
        // only the single session is deleted.
        if (listSessions.size() > 1){
            View view = createCheckBoxView();
            builder.setView(view);
        }
        return builder;
    }

    private View createCheckBoxView(){
        LinearLayout layout = new LinearLayout(requireContext());

        layout.setPadding(50,20,50,20);
        CheckBox checkBox = new CheckBox(requireContext());
        checkBox.setText(R.string.delete_all_future_sessions);
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onFutureSessionsChecked(compoundButton, b));
        layout.addView(checkBox);

        return layout;
    }

    @Override
    public void successDeleted() {
        // The notification is sent before the base class sets the result and plays the sound and
        // vibration.
        notifyClient();
        super.successDeleted();
    }

    private void notifyClient(){
        Session session = getViewModelModel().getModelMutableLiveData().getValue();
        ClientNotifier.notify(requireActivity(), session, "RecordDeletionNotificationTemplate", true);
    }

    private void onFutureSessionsChecked(CompoundButton compoundButton, boolean isChecked){
        // The choice is stored on the shared view model, where getSetDelete reads it.
        viewModelListSessionFuture.setSelectedDeleted(isChecked);
    }
}
