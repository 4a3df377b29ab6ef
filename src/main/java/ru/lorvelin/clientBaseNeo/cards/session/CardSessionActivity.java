/*
 * Shows one session's card. It lists the session's details, course position, the client's balance
 * and the client's name, and wires buttons for calling, messaging, sending a reminder, duplicating
 * and rescheduling. setView finds the views once, and setModel later fills them and attaches
 * listeners from ViewModelCardSession. Navigation goes through ActivityLauncherHelper2 instances,
 * which are built in onCreate before any click can use them. The duplicate, group-duplicate and
 * reschedule flows finish this activity when their launched screen returns a result. A flag set
 * when the delete dialog is created stops the base class's close-on-null-model behaviour from
 * running.
 */
package ru.lorvelin.clientBaseNeo.cards.session;

import android.Manifest;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.AdapterTextView;
import ru.lorvelin.clientBaseNeo.cards.CardModelActivity;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumberCall;
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumberMessangers;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.DialogClientNotifier;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.dialogsDelete.session.DialogDeleteSession;
import ru.lorvelin.clientBaseNeo.dialogsDelete.session.ViewModelListSessionFutureAsync;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentNotSelectProfileActivity;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsClientNotifyActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public class CardSessionActivity extends CardModelActivity<Session> {
    /**
     * Set to true once the delete dialog has been created and never reset here, so every later
     * null-model close is left to the deletion flow.
     */
    private boolean clickDeleted;
    private ActivityLauncherHelper2 helperDouplication;
    private ActivityLauncherHelper2 helperGroupDouplacation;
    private ActivityLauncherHelper2 helperCardClient;
    private ActivityLauncherHelper2 helperSavePayment;
    private ActivityLauncherHelper2 helperSaveSession;
    private ActivityLauncherHelper2 helperReschedule;
    private TextView textViewPositionCurse;
    private TextView textViewBalanse;
    private TextView textViewClient;
    /**
     * Shows the plain text lines supplied by the view model, binding each string straight into its
     * TextView through setItemRecyclerView.
     */
    private final AdapterTextView<String> adapterTextView = new AdapterTextView<>((v, s) -> setItemRecyclerView(v, s));
    private Button buttonCall;
    private Button buttonSend;
    private Button buttonSend_Template;
    private Permission permissionCall;

    @Override
    public DialogDeleteModel<Session> createDialogDeleted(Session model) {
        // Raising the flag before the dialog exists means the model turning null after a deletion
        // does not also trigger the base class's own close.
        clickDeleted = true;
        return DialogDeleteSession.getInstance(new Deliverer().setModel(model));
    }

    @Override
    public void setModel(Session value) {
        ViewModelCardSession viewModelModel=(ViewModelCardSession) getViewModelModel();
        // imnit is called first so that the getters below read state prepared for the current
        // model.
        viewModelModel.imnit();

        adapterTextView.setItems(viewModelModel.getListItemForAdapter(getApplicationContext()));

        textViewPositionCurse.setText(viewModelModel.getTextPositionCourse(getApplicationContext()));
        textViewPositionCurse.setOnClickListener((v) -> {
            onCourseClick(value, v);
        });

        textViewBalanse.setVisibility(viewModelModel.getVisibilityClient());
        textViewBalanse.setText(viewModelModel.getTextBalance(getApplicationContext()));
        textViewBalanse.setOnClickListener((v) -> {
            onPaymentClick(viewModelModel, v);
        });

        // The client line is clickable only while the balance line is visible, so the view model's
        // client visibility controls both.
        textViewClient.setEnabled(textViewBalanse.getVisibility() == View.VISIBLE);
        textViewClient.setOnClickListener((v) -> {
            onClientClick(value, v);
        });
        textViewClient.setText(viewModelModel.getTextClient(getApplicationContext()));

        findViewById(R.id.panel_communication).setVisibility(viewModelModel.getVisibilityPanelCommunication());
        // The communication buttons are rebound on every model update, because the reminder lambda
        // captures the current view model reference.
        setPanelCommunacation();

        initButtonDouplication();

        findViewById(R.id.buttonReschedule).setOnClickListener((v) -> {
            onRescheduleClick(value, v);
        });

    }

    /**
     * Builds the payload for single duplication from the live model value rather than from the
     * value given to setModel. It tags that payload with fragment code 13 for ListModelActivity.
     */
    private Deliverer getDelivererDuplication() {
        Session session = getViewModelModel().getModelMutableLiveData().getValue();
        return new Deliverer().setFragmentCode(13).setModel(session);
    }

    /**
     * Shared by the long-click and the accessibility action so both open the group duplication
     * screen. It returns true so the long click counts as handled.
     */
    private boolean groupDuplication() {
        helperGroupDouplacation.launch(new Deliverer().setModel(getViewModelModel().getModelMutableLiveData().getValue()));
        return true;
    }

    private void initButtonDouplication() {
        Button button = findViewById(R.id.buttonDouplication);
        button.setOnClickListener((v) -> {
            onDuplicationClick(v);
        });
        button.setOnLongClickListener((v) -> {
            return onDuplicationLongClick(v);
        });

        // Offers the group duplication that sighted users reach by long press as a named
        // accessibility action for screen-reader users.
        button.setAccessibilityDelegate(new Delegat(
                new int[]{R.id.action_multi_select},
                new String[]{getString(R.string.open_group_duplication)},
                new Supplier[]{() -> runGroupDuplication()}
        ));
    }

    private void initHelpers() {
        // None of these launchers has a result callback except group duplication, reschedule and
        // single duplication, and each of those three finishes this card when its screen returns.
        helperSavePayment = new ActivityLauncherHelper2(this, SavePaymentNotSelectProfileActivity.class,
                null, null);
        helperCardClient = new ActivityLauncherHelper2(this, CardClientActivity.class, null, null);
        helperGroupDouplacation = new ActivityLauncherHelper2(this, ListSelectCopySessionsClientNotifyActivity.class,
                (d) -> {
                    onGroupDuplicationFinished(d);
                }, null);
        helperSaveSession = new ActivityLauncherHelper2(this, SaveSessionActivity.class, null, null);
        helperReschedule = new ActivityLauncherHelper2(this, ListModelActivity.class,
                (d) -> {
                    onRescheduleFinished(d);
                }, null);
        helperDouplication = new ActivityLauncherHelper2(this, ListModelActivity.class
                , (d) -> {
            onDuplicationFinished(d);
        }, null);
    }

    @Override
    public void closedActivityModelNull() {
        if (clickDeleted) {
            return;
        } else {
            super.closedActivityModelNull();
        }
    }

    @Override
    public Class<? extends ViewModelModel<Session>> getClassViewModelModel() {
        return ViewModelCardSession.class;
    }

    @Override
    public ActivityLauncherHelper getHalperUpdate() {
        return new ActivityLauncherHelper(this, SaveSessionActivity.class, null);
    }

    @Override
    public int getLayout() {
        return R.layout.card_session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initHelpers runs right after super.onCreate so the launchers exist before setModel
        // attaches listeners that call them.
        super.onCreate(savedInstanceState);
        initHelpers();

        // requestCall is handed to Permission as the action tied to the CALL_PHONE request, so
        // placing a call goes through the permission request.
        permissionCall = new Permission(this, new String[]{Manifest.permission.CALL_PHONE}, () -> {
            requestCall();
        });

        // The deletion view model is scoped to this activity and is given the session as it stands
        // when the activity is created.
        ViewModelListSessionFutureAsync viewModel = (new ViewModelProvider(this)).get(ViewModelListSessionFutureAsync.class);
        viewModel.setDeliverer(new Deliverer().setModel(getViewModelModel().getModelMutableLiveData().getValue()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        Client client = getViewModelModel().getModelMutableLiveData().getValue().getClient();
        Profile profile = getViewModelModel().getModelMutableLiveData().getValue().getProfile();

        // The "open client card" item is removed when the session has no client or profile, or
        // when the profile is archival.
        if (client == null || profile == null || profile.isArchival()) {
            menu.removeItem(R.id.menu_action_card_client_read);
        }
        return result;
    }

    @Override
    public void setView() {
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(adapterTextView);

        textViewPositionCurse = findViewById(R.id.textViewPositionCurse);
        textViewBalanse = findViewById(R.id.textViewBalanse);
        textViewClient = findViewById(R.id.textViewClient);
        buttonCall = findViewById(R.id.buttonCall);
        buttonSend = findViewById(R.id.buttonSend);
        buttonSend_Template = findViewById(R.id.buttonSend_Template);

    }

    @Override
    public void updateModel() {
        Session session = getViewModelModel().getModelMutableLiveData().getValue();
        if (session != null) {
            Deliverer deliverer = new Deliverer().setModel(session).setListModels(session.getListServices());
            helperSaveSession.launch(deliverer);
        }
    }

    public void onClientClick(Session session, View view) {
        helperCardClient.launch(new Deliverer().setModel(session.getClient()));
    }

    public void onDuplicationFinished(Deliverer deliverer) {
        finish();
    }

    public void onDuplicationClick(View view) {
        helperDouplication.launch(getDelivererDuplication());
    }

    public boolean onDuplicationLongClick(View view) {
        return groupDuplication();
    }

    public void onPaymentClick(ViewModelCardSession viewModelModel, View view) {
        helperSavePayment.launch(viewModelModel.getPayment());
    }

    public boolean runGroupDuplication() {
        return groupDuplication();
    }

    public void onGroupDuplicationFinished(Deliverer deliverer) {
        finish();
    }

    public void onCallClick(View view) {
        requestCallPermission(view);
    }

    public void onMessageClick(View view) {
        handleMessageClick(view);
    }

    public boolean onCallLongClick(View view) {
        return selectNumberCall(view);
    }

    /**
     * The Delegat suppliers need an Object-returning callback, so this wraps the boolean result.
     */
    public Object supplyCallNumberSelection() {
        return callNumberSelection();
    }

    public boolean onMessageLongClick(View view) {
        return handleMessageLongClick(view);
    }

    public boolean supplyMessengerNumberSelection() {
        return showDialogSelectMessangerNumberMessanger();
    }

    private boolean selectNumberCall(View view) {
        // Hands the client delivery list to a dialog that lets the user pick which number to call.
        // The View argument is unused, which is why callNumberSelection can pass null.
        DialogSelectNumberCall.getInstance(((ViewModelCardSession) getViewModelModel()).getDeleveryListClients())
                .show(getSupportFragmentManager(),null);
        return true;
    }

    public void onReminderClick(ViewModelCardSession viewModelCardSession, View view) {
        Session session= viewModelCardSession.getModelMutableLiveData().getValue();
       // Opens the client notifier for the live session with the "SessionReminderTemplate" key and
       // false as its third argument.
       DialogClientNotifier.getInstance(session, "SessionReminderTemplate",false).show(getSupportFragmentManager(),null);
    }

    public void onRescheduleClick(Session session, View view) {
        // Sends the session to ListModelActivity with fragment code 12. When that screen returns,
        // onRescheduleFinished closes this card.
        helperReschedule.launch(new Deliverer().setModel(session).setFragmentCode(12));
    }

    public void onRescheduleFinished(Deliverer deliverer) {
        finish();
    }

    public void onCourseClick(Session session, View v){
        showDialogCourse(session);
    }

    /**
     * Works for any string, because the adapter only sets its text.
     */
    public void setItemRecyclerView(TextView textView, String item) {
        textView.setText(item);
    }

    private void setPanelCommunacation() {
        ViewModelCardSession viewModelModel = (ViewModelCardSession) getViewModelModel();

        // Two panels are controlled separately: panel_communication in setModel and
        // panel_card_session here, each from its own view-model getter.
        findViewById(R.id.panel_card_session).setVisibility(viewModelModel.getVisibilityPanel());

        // A short press on call goes through the permission request. A long press or the
        // accessibility action instead opens the number picker.
        buttonCall.setOnClickListener((v) -> {
            onCallClick(v);
        });
        buttonCall.setOnLongClickListener((v) -> {
            return onCallLongClick(v);
        });
        buttonCall.setAccessibilityDelegate(new Delegat(
                new int[]{R.id.action_multi_select},
                new String[]{getString(R.string.select_phone)},
                new Supplier[]{() -> supplyCallNumberSelection()}
        ));

        buttonSend.setOnClickListener((v) -> {
            onMessageClick(v);
        });
        buttonSend.setOnLongClickListener((v) -> {
            return onMessageLongClick(v);
        });
        buttonSend.setAccessibilityDelegate(new Delegat(
                new int[]{R.id.action_multi_select},
                new String[]{getString(R.string.select_phone)},
                new Supplier[]{() -> supplyMessengerNumberSelection()}
        ));

        // The reminder button has no long-press or accessibility counterpart.
        buttonSend_Template.setOnClickListener((v)->{
            onReminderClick(viewModelModel,v);
        });
    }

    private void showDialogCourse(Session session) {
        DialogCourse.getInstance(new Deliverer().setModel(session))
                .show(getSupportFragmentManager(), null);
    }

    private void showDialogSelectMessanger() {
        // Lists SMS, Telegram and WhatsApp and maps the picked index back to its label. The
        // comparison is with the same string resources, so the branch follows the label text
        // rather than a fixed position.
        ViewModelCardSession viewModelModel = (ViewModelCardSession) getViewModelModel();
        String[] items = {getString(R.string.sms),
                getString(R.string.telegram),
                getString(R.string.whatsApp)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(items, (d, w) -> {
            if (items[w].equals(getString(R.string.sms))) {
                viewModelModel.sms(CardSessionActivity.this);
            } else if (items[w].equals(getString(R.string.telegram)))
                viewModelModel.telegram(CardSessionActivity.this);
            else if (items[w].equals(getString(R.string.whatsApp))) viewModelModel.whatsApp(CardSessionActivity.this);
        });
        builder.show();
    }

    private boolean showDialogSelectMessangerNumberMessanger() {
        ViewModelCardSession viewModelModel = (ViewModelCardSession) getViewModelModel();
        // Same picker flow as for calls, but with the messenger variant of the number dialog, fed
        // the client delivery list.
        DialogSelectNumberMessangers.getInstance(viewModelModel.getDeleveryListClients()).show(getSupportFragmentManager(),null);
        return true;
    }

    private boolean handleMessageLongClick(View view) {
        return showDialogSelectMessangerNumberMessanger();
    }

    private Object callNumberSelection() {
        return selectNumberCall(null);
    }

    private void requestCall() {
        // Reached only through the Permission callback registered in onCreate.
        ViewModelCardSession viewModelModel = (ViewModelCardSession) getViewModelModel();
        viewModelModel.call(CardSessionActivity.this);
    }

    private void requestCallPermission(View v) {
        permissionCall.request();
    }

    private void handleMessageClick(View view) {
        showDialogSelectMessanger();
    }
}
