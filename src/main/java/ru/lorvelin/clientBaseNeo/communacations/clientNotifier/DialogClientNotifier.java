/*
 * Shows a dialog that sends a template message about a session, either by SMS or by sharing it to
 * another app. getInstance turns the Session into JSON in the arguments, and onCreate reads it
 * back to build the ClientNotifier and an SMS permission whose callback is sendSMS. onViewCreated
 * then wires the views and fills both spinners. The preview is rebuilt from the selected template
 * and recipient, and both sending paths send exactly that preview text. Dismissing the dialog can
 * also finish the host activity, depending on the flag given to getInstance.
 */
package ru.lorvelin.clientBaseNeo.communacations.clientNotifier;

import com.google.gson.Gson;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.permissions.Permission;

public class DialogClientNotifier extends DialogFragment {

    /**
     * Recipient codes compared with the client spinner's position: position 0 means the
     * representative, and TYPE_CLIENT is also used when the spinner is disabled.
     */
    private final static int TYPE_REPRESENTATIVE_CLIENT = 0;
    private final static int TYPE_CLIENT = 1;
    /**
     * Argument keys shared by getInstance and the reads in onCreate,
     * setSpinnerListMessagesTemplates and finishActivity; changing one side alone breaks the
     * lookup.
     */
    private static final String KEY_BUNDAL_LIST_SESSION = "list sessuion";
    private static final String KEY_BUNDAL_CLOSED_ACTIVITY = "close activity";
    private static final String KEY_BUNDAL_ID_MESSAGE_TEMPLATE_DEFAULT = "id messageTemplate";
    private Spinner spinnerListClients;
    private Spinner spinnerListMessagesTemplates;
    private TextView textViewTextTemplate;
    private Button buttonSendSMS;
    private ClientNotifier clientNotifier;
    private Permission permissionSMS;

    /**
     * The client spinner is enabled only when it has more than one name, so with a single
     * recipient every send dismisses the dialog, while with two it stays open and the other
     * recipient can be notified too.
     */
    private void closeDialog() {
        if (!spinnerListClients.isEnabled()) {//последняя отправка, закрываем
            this.dismiss();
        }
    }

    private void finishActivity() {
        // getBoolean gives false when the key is absent, so the activity is kept unless
        // getInstance asked otherwise.
        boolean finishActivity = getArguments().getBoolean(KEY_BUNDAL_CLOSED_ACTIVITY);
        if (finishActivity) {
            requireActivity().finish();
        }
    }

    /**
     * Factory to use instead of the constructor: the Session travels as a JSON string in the
     * arguments so onCreate can rebuild it, also when the fragment is recreated from those
     * arguments.
     */
    public static DialogClientNotifier getInstance(Session session, String idMessageTemplateDefault, boolean closedActivity) {
        Gson sessionDelegateCallback = new Gson();
        String sessionString = sessionDelegateCallback.toJson(session);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUNDAL_LIST_SESSION, sessionString);
        bundle.putString(KEY_BUNDAL_ID_MESSAGE_TEMPLATE_DEFAULT, idMessageTemplateDefault);
        bundle.putBoolean(KEY_BUNDAL_CLOSED_ACTIVITY, closedActivity);
        DialogClientNotifier dialogClientNotifier = new DialogClientNotifier();
        dialogClientNotifier.setArguments(bundle);
        return dialogClientNotifier;
    }

    /**
     * Names keep the order of clientNotifier.getListClients, so a spinner position is also an
     * index into that list, which setEnableButtonSMS relies on.
     */
    private List<String> getListNamesClients() {
        return clientNotifier.getListClients()
                .stream()
                .map(client -> getClientDisplayName(client))
                .toList();
    }

    private int getRecipientType() {
        // Example: with two names the spinner is enabled and choosing the second gives 1, the
        // client; with one name it is disabled and the result is TYPE_CLIENT whatever its
        // position.
        return spinnerListClients.isEnabled() ? spinnerListClients.getSelectedItemPosition() : TYPE_CLIENT;
    }

    private void initView(View view) {
        spinnerListClients = view.findViewById(R.id.spinnerSort);
        spinnerListMessagesTemplates = view.findViewById(R.id.spinnerListMessagesTemplates);
        textViewTextTemplate = view.findViewById(R.id.textViewTextTemplate);
        buttonSendSMS = view.findViewById(R.id.buttonSendSMS);

        view.findViewById(R.id.buttonShare).setOnClickListener(this::handleShareClick);
        view.findViewById(R.id.buttonSendSMS).setOnClickListener(this::handleSendSmsClick);
    }

    private void handleShareClick(View view) {
        showDialogSendToOtherApps();
    }

    private void handleSendSmsClick(View view) {
        // The button only asks for the permission; the send itself runs through the sendSMS
        // callback given to Permission in onCreate.
        permissionSMS.request();
    }

    private static String getClientDisplayName(Client client) {
        return client.getDisplay().appearanceNameArchivelStatus();
    }

    private void setSpinnerListClients() {
        ArrayAdapter<String> arrayAdapterClients = new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, getListNamesClients());
        spinnerListClients.setAdapter(arrayAdapterClients);
        // This flag is what getRecipientType and closeDialog later use to tell the one-recipient
        // case from the two-recipient case.
        spinnerListClients.setEnabled(arrayAdapterClients.getCount() > 1);
        spinnerListClients.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new recipient refreshes both the SMS button and the preview, since the
                // representative text is built differently from the client text.
                setEnableButtonSMS(position);
                setTextTextViewTemplate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setEnableButtonSMS(int positionClient) {
        Client client = clientNotifier.getListClients().get(positionClient);
        // SMS is offered only for a client that exists and has a primary phone; sharing stays
        // available either way.
        buttonSendSMS.setEnabled(client != null && client.getPrimaryPhone() != null);
    }

    private void setSpinnerListMessagesTemplates() {
        ArrayAdapter<String> arrayAdapterMessagesTemplates = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, clientNotifier.getListTitlesMessagesTemplates());

        spinnerListMessagesTemplates.setAdapter(arrayAdapterMessagesTemplates);
        // The default id may be absent, in which case null is passed to getPositionById.
        String idMessageTemplateDefault = getArguments().getString(KEY_BUNDAL_ID_MESSAGE_TEMPLATE_DEFAULT, null);
        int positionMessageTemplateDefault = clientNotifier.getPositionById(idMessageTemplateDefault);
        spinnerListMessagesTemplates.setSelection(positionMessageTemplateDefault);
        spinnerListMessagesTemplates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setTextTextViewTemplate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Whatever ends up in textViewTextTemplate here is exactly what sendSMS and the share intent
     * send.
     */
    private void setTextTextViewTemplate() {
        String text;
        int typeCallClient = getRecipientType();
        int positionTemplate = spinnerListMessagesTemplates.getSelectedItemPosition();
        if (typeCallClient == TYPE_REPRESENTATIVE_CLIENT) {
            text = clientNotifier.getTextMessageRepresentative(positionTemplate);
        } else {
            text = clientNotifier.getTextMessage(positionTemplate);
        }

        textViewTextTemplate.setText(text);
    }

    private void showDialogSendToOtherApps() {

        String message = textViewTextTemplate.getText().toString();

        // Создаем намерение для отправки текстового сообщения
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Создаем интент для выбора приложения
        Intent chooser = Intent.createChooser(shareIntent, getString(R.string.send_to_other_apps));

        // Проверяем, доступно ли приложение для отправки сообщений
        if (shareIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(chooser);
            closeDialog();
        }
    }

    private void sendSMS() {
        // Runs as the Permission callback rather than straight from the button, and picks the
        // method by the same recipient rule as the preview.
        if (getRecipientType() == TYPE_REPRESENTATIVE_CLIENT) {
            clientNotifier.sendSMSRepresentative(textViewTextTemplate.getText().toString());
        } else {
            clientNotifier.sendSMSClient(textViewTextTemplate.getText().toString());
        }
        closeDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The JSON must be the one getInstance wrote with Gson; without the key
        // the value is null.
        String json = getArguments().getString(KEY_BUNDAL_LIST_SESSION, null);
        Gson sessionDelegateCallback = new Gson();

        Session session = sessionDelegateCallback.fromJson(json, Session.class);

        clientNotifier = new ClientNotifier(session);

        // Built once per fragment instance with sendSMS as the action for SEND_SMS;
        // handleSendSmsClick only calls request on it.
        permissionSMS = new Permission(this, new String[]{Manifest.permission.SEND_SMS}, this::sendSMS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_client_notifier, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the ones closeDialog triggers after a send.
        finishActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Templates are set up before clients because the client selection handler reads the
        // selected template position to build the preview.
        setSpinnerListMessagesTemplates();
        setSpinnerListClients();
    }
}
