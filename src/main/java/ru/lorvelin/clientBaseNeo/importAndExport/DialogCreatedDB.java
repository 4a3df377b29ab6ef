/*
 * Saves a single profile, named by the user, into the shared Db from DbManager and then restarts
 * the main screen. A button click reaches onDbSaveClick, which trims the input, wraps it in a
 * Profile and hands it to save. Only when save reports success does the dialog vibrate, play a
 * sound, close, and replace the current activity with MainActivity. Otherwise the error is logged
 * and toasted, and the dialog stays open for another try.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import app.ui.listeners.ViewClickDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DialogCreatedDB extends DialogFragment {

    private static final String LOG_TAG = "DialogCreatedDB";

    public static DialogFragment getDialogCreatedDB() {
        return new DialogCreatedDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_2editext_button, container);
        EditText editTextAddBalance = view.findViewById(R.id.editTextAddName);
        editTextAddBalance.setVisibility(View.GONE);
        EditText editTextAddComment = view.findViewById(R.id.editTextAddComment);
        editTextAddComment.setHint(R.string.name_create_profile);
        editTextAddComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        Button buttonSaveProfile = view.findViewById(R.id.buttonSaveProfile);
        buttonSaveProfile.setOnClickListener(new ViewClickDispatcher(this, editTextAddComment, 2));
        return view;
    }

    public static void onDbSaveClick(DialogCreatedDB dialog, EditText editText, View view) {
        dialog.saveDbFromInput(editText, view);
    }

    private void saveDbFromInput(EditText editText, View view) {
        String profile = editText.getText().toString().trim();
        saveDB(profile);
    }

    private void saveDB(String profile) {
        Db db = DbManager.getInstance().getDb();
        try {
            Profile profileObj = new Profile();
            profileObj.setName(profile);
            // The profile is wrapped in a one-element read-only list because save takes a list;
            // the second argument is passed as null.
            List<Profile> list = Collections.unmodifiableList(Collections.singletonList(profileObj));
            // A false return is turned into an exception so that it takes the same log-and-toast
            // path as a thrown error, with no switch of activity.
            if (!db.save(list, null)) {
                throw new RuntimeException(getString(R.string.exception));
            }
            successFinish();
        } catch (Exception e) {
            String error = e.getLocalizedMessage();
            Log.e(LOG_TAG, error);
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void successFinish() {
        Sound.vibrateDevice(getActivity().getApplicationContext());
        Sound.getInstance().createdDatabase();
        dismiss();
        // A new MainActivity is started and the current activity is finished, so back navigation
        // does not return to this screen.
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }
}
