/*
 * Collects a profile name and passes it, with the arguments this dialog was created with, to
 * DialogImportDb, which needs a Profile only when the chosen file has schema version 13.
 * getInstance stores the Deliverer's bundle as the arguments, and onCreateView reuses a two-field
 * layout with one field shown. A button click reaches onProfileSaveClick, which trims the text and
 * wraps it in a Profile. On success it opens the import dialog and closes this one. Any exception
 * while building the profile is logged and shown as a toast, and the dialog stays open.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import app.ui.listeners.ViewClickDispatcher;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DialogAddProfileVersionDb13 extends DialogBasic {

    private static final String LOG_TAG = "DialogAddProfileVersionDb13";

    /**
     * The bundle must already hold what DialogImportDb reads later, such as the database file,
     * because successFinish forwards it unchanged.
     */
    public static DialogAddProfileVersionDb13 getInstance(Deliverer deliverer) {
        DialogAddProfileVersionDb13 dialog = new DialogAddProfileVersionDb13();
        dialog.setArguments(deliverer.getBundle());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_2editext_button, container);
        EditText editTextAddBalance = view.findViewById(R.id.editTextAddName);
        // The layout's name field is hidden, and the comment field below is reused for the profile
        // name.
        editTextAddBalance.setVisibility(View.GONE);
        EditText editTextAddComment = view.findViewById(R.id.editTextAddComment);
        editTextAddComment.setHint(R.string.name_create_profile);
        editTextAddComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        Button buttonSaveProfile = view.findViewById(R.id.buttonSaveProfile);
        buttonSaveProfile.setOnClickListener(new ViewClickDispatcher(this, editTextAddComment, 1));
        return view;
    }

    public static void onProfileSaveClick(DialogAddProfileVersionDb13 dialog, EditText editText, View view) {
        dialog.saveProfileFromInput(editText, view);
    }

    private void saveProfileFromInput(EditText editText, View view) {
        // Leading and trailing spaces are dropped, so "  Main " becomes "Main"; an empty result is
        // passed on as it is.
        String profile = editText.getText().toString().trim();
        saveProfile(profile);
    }

    private void saveProfile(String profile) {
        try {
            Profile profileObj = new Profile();
            profileObj.setName(profile);
            successFinish(profileObj);
        } catch (Exception e) {
            String error = e.getLocalizedMessage();
            Log.e(LOG_TAG, error);
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void successFinish(Profile profile) {
        Sound.vibrateDevice(getActivity().getApplicationContext());
        DialogImportDb dialog = DialogImportDb.getInstance(new Deliverer()
                .setBundle(getArguments())
                .setModel(profile));
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // The import dialog is shown on the activity's fragment manager, so it stays up after this
        // dialog is dismissed on the next line.
        dialog.show(fragmentManager, null);
        dismiss();
    }
}
