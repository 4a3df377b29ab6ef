/*
 * Communication settings page with three parts: a button that opens the message template list, a
 * RecyclerView of per-profile notification spinners, and a tap-to-edit line for the SMS reminder
 * pause. The pause is read from the preferences provider each time and edited in a dialog. A new
 * value must lie between 0 and 60000 inclusive; it is then saved back and redrawn in the tapped
 * text view.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause.SettingSmsReminderPause;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;

public class CommunicationSettingFragment extends Fragment implements PreferenceProvider {

    /**
     * Фабрика.
     *
     * @return объект фрагмента.
     */
    public static CommunicationSettingFragment getInstance() {
        // Always returns a new fragment with no arguments.
        return new CommunicationSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_communication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_message_templates).setOnClickListener(this::showMessageTemplates);
        initRecyclerView(view);

        initTextViewSmsReminderPausee(view);
    }

    private void initRecyclerView(View view) {
        Adapter adapter = new Adapter();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
    }

    private void initTextViewSmsReminderPausee(View view) {
        TextView textViewSmsReminderPause = view.findViewById(R.id.textViewSmsReminderPause);

        // The label is built once here and changes afterwards only through the save handler in the
        // dialog.
        SettingSmsReminderPause settingSmsReminderPause = getPreferences().getSetting(SettingSmsReminderPause.class);

        textViewSmsReminderPause.setText(getString(R.string.smsReminderPauseMillis) + ": " + settingSmsReminderPause.getSmsReminderPauseMillis());

        textViewSmsReminderPause.setOnClickListener(this::showDialogChangeSmsReminderPause);
    }

    void showMessageTemplates(View v) {
        DialogListMessageTemplates.getInstance().show(requireActivity().getSupportFragmentManager(), null);
    }

    void showDialogChangeSmsReminderPause(View view) {
        SettingSmsReminderPause smsReminderPause = getPreferences().getSetting(SettingSmsReminderPause.class);

        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_sms_reminder_pause, null);

        EditText editText = dialogView.findViewById(R.id.editText);
        // Prefills the field with the stored value so the user edits it rather than retyping it.
        EditTextUtil.setTextEditText(editText, smsReminderPause.getValue());

        // Shown before the save listener is attached, because that listener needs this dialog
        // reference to dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity()).setView(dialogView).show();

        Button button;
        (button = dialogView.findViewById(R.id.buttonSave)).setOnClickListener(v -> {
            try {
                // Trimmed first so surrounding spaces still parse. Empty or non-numeric text
                // throws NumberFormatException, which is caught below and announced.
                long newVlue = Long.parseLong(editText.getText().toString().trim());

                // Out-of-range values keep the dialog open and announce the allowed range; for
                // example, 70000 or -1 are refused while 0 and 60000 are accepted.
                if (newVlue < 0 || newVlue > 60000) {
                    button.announceForAccessibility(getString(R.string.min) + ": 0, " + getString(R.string.max_1) + ": 60000");

                    return;
                }

                smsReminderPause.setSmsReminderPauseMillis(newVlue);

                // Persisted through the provider's saveSoundAndVibrate before the dialog closes.
                getPreferences().saveSoundAndVibrate(smsReminderPause);

                alertDialog.dismiss();

                // The cast holds because this handler is registered only on
                // textViewSmsReminderPause.
                TextView textView = (TextView) view;

                textView.setText(getString(R.string.smsReminderPauseMillis) + ": " + smsReminderPause.getSmsReminderPauseMillis());
            } catch (NumberFormatException e) {
                button.announceForAccessibility(e.getLocalizedMessage());
            }
        });

    }

}
