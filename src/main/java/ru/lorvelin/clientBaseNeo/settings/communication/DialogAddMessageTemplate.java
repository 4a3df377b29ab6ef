/*
 * Dialog that creates or edits one message template. The template travels in the fragment
 * arguments as a string, is rebuilt in onCreate, and is edited through three text fields. Save and
 * delete go through the list view model, which is shared at activity scope with
 * DialogListMessageTemplates, so that list sees the change. Default templates keep their title
 * locked and cannot be deleted. A keys button lists substitution placeholders and copies the
 * chosen one to the clipboard.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;

public class DialogAddMessageTemplate extends DialogBasic {

    /**
     * Argument key under which getInstance stores the template string and onCreate reads it back.
     */
    private static final String KEY_BUNDEL_MESSAGE_TEMPLATE = "messageTemplate";

    private MessageTemplate messageTemplate;
    private DialogListMessageTemplates.ViewModelListMessageTemplates listMessageTemplates;

    private EditText editTextTitle;
    private EditText editTextMessage;
    private EditText editTextMessageRepresentative;

    /**
     * The public no-argument constructor lets the system recreate the dialog; its state comes back
     * from the arguments, not from fields.
     */
    public DialogAddMessageTemplate() {
    }

    public static DialogAddMessageTemplate getInstance(MessageTemplate messageTemplate) {
        DialogAddMessageTemplate dialogAddMessageTemplate = new DialogAddMessageTemplate();

        Bundle bundle = new Bundle();

        // A null template becomes a fresh MessageTemplate, so the arguments always carry a string
        // and the dialog always has a template to edit.
        String json = (messageTemplate == null ? new MessageTemplate() : messageTemplate).toString();

        bundle.putString(KEY_BUNDEL_MESSAGE_TEMPLATE, json);

        dialogAddMessageTemplate.setArguments(bundle);

        return dialogAddMessageTemplate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
        // Rebuilt from the arguments on every onCreate, so after recreation the dialog edits the
        // template as it was passed to getInstance.
        messageTemplate = jsonParser.fromJson(getArguments().getString(KEY_BUNDEL_MESSAGE_TEMPLATE, null), MessageTemplate.class);

        // Scoped to the activity, so this dialog and the template list share one view model
        // instance.
        listMessageTemplates = new ViewModelProvider(requireActivity()).get(DialogListMessageTemplates.ViewModelListMessageTemplates.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_message_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initEditTexts(view);
        initButtonDelete(view);
        initButtonKeys(view);
        initButtonSave(view);

    }

    private void initEditTexts(View view) {
        editTextTitle = view.findViewById(R.id.editTextTitle);
        EditTextUtil.setTextEditText(editTextTitle, messageTemplate.getTitle());
        // A default template keeps its title: the title field is disabled, though both message
        // fields stay editable.
        editTextTitle.setEnabled(!listMessageTemplates.isDefault(messageTemplate));

        editTextMessage = view.findViewById(R.id.editTextMessage);
        EditTextUtil.setTextEditText(editTextMessage, messageTemplate.getTemplate());

        editTextMessageRepresentative = view.findViewById(R.id.editTextRepresentative);
        EditTextUtil.setTextEditText(editTextMessageRepresentative, messageTemplate.getTemplaterepResentative());
    }

    private void initButtonDelete(View view) {
        Button buttonDelete = view.findViewById(R.id.buttonDelete);

        // Enabled only for a non-default template that has a title, so a template whose title is
        // still null cannot be deleted.
        buttonDelete.setEnabled(!listMessageTemplates.isDefault(messageTemplate) && messageTemplate.getTitle() != null);

        buttonDelete.setOnClickListener(this::onDeleteClick);
    }

    private void initButtonKeys(View view) {

        // LinkedHashMap keeps insertion order, so the keys dialog lists entries in the order
        // added. Each entry maps the shown label "key - description" to the bare key that gets
        // copied.
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put("*first name*" + " - " + getString(R.string.faq_key_name), "*first name*");
        keys.put("*middle name*" + " - " + getString(R.string.faq_key_middle_name), "*middle name*");
        keys.put("*last name*" + " - " + getString(R.string.faq_key_last_name), "*last name*");

        keys.put("*representative first name*" + " - " + getString(R.string.faq_key_representative_first_name), "*representative first name*");
        keys.put("*representative middle name*" + " - " + getString(R.string.faq_key_representative_middle_name), "*representative middle name*");
        keys.put("*representative last name*" + " - " + getString(R.string.faq_key_representative_last_name), "*representative last name*");

        keys.put("*session date1*" + " - " + getString(R.string.faq_key_session_date_1), "*session date1*");
        keys.put("*session date2*" + " - " + getString(R.string.faq_key_session_date_2), "*session date2*");
        keys.put("*session date3*" + " - " + getString(R.string.faq_key_session_date_3), "*session date3*");

        keys.put("*session time*" + " - " + getString(R.string.faq_key_session_time), "*session time*");

        keys.put("*service name*" + " - " + getString(R.string.faq_key_service_name), "*service name*");
        keys.put("*service price*" + " - " + getString(R.string.faq_key_service_price), "*service price*");

        keys.put("*session number*" + " - " + getString(R.string.faq_key_session_number), "*session number*");

        view.findViewById(R.id.buttonKeys).setOnClickListener(v -> onKeysButtonClick(keys, v));
    }

    private void initButtonSave(View view) {
        Button buttonSave = view.findViewById(R.id.buttonSave);

        buttonSave.setOnClickListener(this::onSaveClick);

    }

    void onDeleteClick(View v) {
        showDialogDeleted();
    }

    private void onKeysButtonClick(Map<String, String> keys, View v) {
        showDialogKeys(requireActivity(), keys);
    }

    void onSaveClick(View v) {
        save();
    }

    private void save() {
        try {
            // All three fields are written into the template before saving. If save throws, the
            // template keeps these values and the dialog stays open with a toast.
            messageTemplate.setTitle(editTextTitle.getText().toString());
            messageTemplate.setTemplate(editTextMessage.getText().toString());
            messageTemplate.setTemplaterepResentative(editTextMessageRepresentative.getText().toString());

            listMessageTemplates.save(messageTemplate);
            // Dismissed only after a successful save.
            dismiss();
        } catch (RuntimeException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialogDeleted() {
        new AlertDialog.Builder(requireActivity())
                .setNegativeButton(R.string.now, null)
                .setMessage(R.string.message_dialog_template_delete)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Deletes through the shared view model and then closes this dialog as well,
                    // not only the confirmation alert.
                    listMessageTemplates.delete(messageTemplate);
                    dismiss();
                })
                .show();
    }

    /**
     * Диалог со спиком клавиш подстановки.
     * При нажатии на элемент списка соответствующий ключ копируется в буфер обмена.
     *
     * @param keys ключи подстановки и значения (ключ с ключом и ключ со значением).
     */
    public static void showDialogKeys(FragmentActivity activity, Map<String, String> keys) {
        // The labels become the list items. Their index order matches the map's insertion order,
        // which copyKeyItem relies on to look a label back up.
        String[] arrayKeys = keys.keySet().toArray(String[]::new);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_dialog_keys);
        builder.setItems(arrayKeys, (dialog, which) -> copyKeyItem(activity, keys, arrayKeys, dialog, which));
        builder.show();
    }

    public static void copyKeyItem(FragmentActivity activity, Map<String, String> keys, String[] arrayKeys, DialogInterface dialog, int which) {
        // Maps the tapped index back to its label, then to the bare key; with the map from
        // initButtonKeys, index 0 gives *first name*.
        String key = keys.get(arrayKeys[which]);
        copyKey(activity, key);
    }

    private static void copyKey(FragmentActivity activity, String key) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("messageTemplateKey", key);
        // The toast below is shown even when the clipboard service is unavailable and nothing was
        // copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(activity, activity.getString(R.string.copy_1) + ": " + key, Toast.LENGTH_SHORT).show();
    }
}
