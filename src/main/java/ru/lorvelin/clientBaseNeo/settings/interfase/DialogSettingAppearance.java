/*
 * Edits one appearance setting as text, shows a live sample of it and saves it to preferences.
 * getInstance puts the setting into the arguments as a string made by Gson, together with its key.
 * onCreate reads both back and picks the concrete SettingAppearance class from the key, so the
 * dialog can be rebuilt from its arguments alone. Every edit of the text field is written straight
 * into appearance, refreshes the sample and enables Save only for non-empty text. Save persists
 * the object and closes the dialog, the left button resets the setting to its default, and the top
 * button lists appearance.getKeys in DialogAddMessageTemplate's keys dialog.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import com.google.gson.Gson;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearance;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceClient;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListClients;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListSessions;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogAddMessageTemplate;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;

public class DialogSettingAppearance<A extends SettingAppearance<? extends Model>> extends DialogFragment implements PreferenceProvider {

    private static final String KEY_BUNDAL = "key bundal appearance";
    private static final String KEY_BUNDAL_CLASS = "key class";

    /**
     * Restored in onCreate and then changed in place by the text watcher and by the default
     * button; this object is what Save persists.
     */
    private A appearance;
    private EditText editText;
    private TextView textView;
    /**
     * Kept as a field because the text watcher enables and disables it.
     */
    private Button buttonSave;


    public static <A extends SettingAppearance<? extends Model>> DialogSettingAppearance<A> getInstance(A appearance){
        DialogSettingAppearance<A> instance = new DialogSettingAppearance<>();
        Bundle bundle = new Bundle();
        // Only this string and the key travel in the Bundle, and onCreate rebuilds the object from
        // these two values.
        bundle.putString(KEY_BUNDAL, new Gson().toJson(appearance));
        // The key decides which class onCreate restores; a key that matches none of the three
        // strings there leaves appearance null.
        bundle.putString(KEY_BUNDAL_CLASS, appearance.getKey());
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_setting_appearance_models, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = view.findViewById(R.id.textView);
        // Save and textView are set up before initEditText because its text watcher uses both, and
        // setting the initial text may trigger the watcher straight away.
        initButtonSave(view);
        initButtonDefault(view);
        initButtonKeys(view);
        initEditText(view);
    }

    private void initButtonDefault(View view) {
        Button button = view.findViewById(R.id.buttonLeft);
        button.setOnClickListener(this::onDefaultClick);
    }

    /**
     * This handler, onKeysClick and onSaveClick are package-private so that
     * DialogSettingAppearanceClickListener in this package can call them.
     */
    void onDefaultClick(View view) {
        appearanceDefault();
    }

    private void appearanceDefault() {
        // setDefault changes the object itself, and the field is then refilled with its value so
        // the shown text matches it.
        appearance.setDefault();
        EditTextUtil.setTextEditText(editText, appearance.getValue());
        Sound.vibrateDevice(getContext());
    }

    private void initButtonKeys(View view) {
        Button button = view.findViewById(R.id.buttonTop);
        button.setOnClickListener(this::onKeysClick);
    }

    void onKeysClick(View view) {
        DialogAddMessageTemplate.showDialogKeys(requireActivity(), appearance.getKeys(getResources()));
    }

    private void initButtonSave(View view) {
        buttonSave = view.findViewById(R.id.buttonRight);
        buttonSave.setOnClickListener(this::onSaveClick);
    }

    void onSaveClick(View view) {
        saveSettingAppearance();
    }

    private void saveSettingAppearance() {
        // This is the only place in the dialog that writes to preferences, and the object is saved
        // before dismiss closes the dialog.
        getPreferences().saveSoundAndVibrate(appearance);
        dismiss();
    }

    private void initEditText(View view) {
        editText = view.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The value is stored before the emptiness check, so appearance holds even an
                // empty string while Save stays disabled.
                appearance.setValue(editable.toString());
                if(!editable.toString().isEmpty()){
                    // For non-empty text the label reads as the sample string, a colon, a space,
                    // and then appearance.sample() computed from the new value.
                    textView.setText(getString(R.string.sample) + ": " + appearance.sample());
                    buttonSave.setEnabled(true);
                }
                else {
                    textView.setText(R.string.appearance_empty);
                    buttonSave.setEnabled(false);
                }
            }
        });
        // The watcher is attached first, so if setTextEditText changes the text, afterTextChanged
        // sets the sample and the Save state for the initial value.
        EditTextUtil.setTextEditText(editText, appearance.getValue());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson sessionDelegateCallback = new Gson();
        // This needs the arguments set by getInstance; a dialog created without them has none to
        // read here.
        String value = getArguments().getString(KEY_BUNDAL);
        String key = getArguments().getString(KEY_BUNDAL_CLASS, null);

        // These literal strings must match what each setting class returns from getKey, and the
        // casts to A are unchecked.
        if("key setting appearance client".equals(key)){
            appearance = (A) sessionDelegateCallback.fromJson(value, SettingAppearanceClient.class);
        }
        else if("appearance list clients".equals(key)){
            appearance = (A) sessionDelegateCallback.fromJson(value, SettingAppearanceListClients.class);
        }
        else if("appearence list sessions".equals(key)){
            appearance = (A) sessionDelegateCallback.fromJson(value, SettingAppearanceListSessions.class);
        }
    }
}
