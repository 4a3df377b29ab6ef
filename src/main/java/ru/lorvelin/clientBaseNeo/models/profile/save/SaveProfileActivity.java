/*
 * Edits a profile's name on a one-field form. setupView builds the screen from a shared two-field
 * layout and hides the comment field. observeModel copies the model's name into the field whenever
 * a model arrives. The save button calls the base class save, which uses getBundle and hands the
 * name to ViewModelSaveProfile for checking.
 */
package ru.lorvelin.clientBaseNeo.models.profile.save;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveProfileActivity extends SaveModelActivity2<Profile> {
  private EditText editTextNameProfile;

  @Override
  public void setupView() {
    setTitle("");
    setContentView(R.layout.dialog_2editext_button);
    EditText editText = findViewById(R.id.editTextAddComment);
    // The layout is shared with a comment field that profiles do not use, so it is hidden rather
    // than left empty.
    editText.setVisibility(View.GONE);
    editTextNameProfile = findViewById(R.id.editTextAddName);
    editTextNameProfile.setHint(R.string.name_create_profile);
    editTextNameProfile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    Button buttonSave = findViewById(R.id.buttonSaveProfile);
    buttonSave.setOnClickListener(view -> doSave(view));
  }

  @Override
  public void observeModel(Profile model) {
    EditTextUtil.setTextEditText(editTextNameProfile, model.getName());
  }

  public void doSave(View view) {
    save();
  }

  @NonNull
  @Override
  public Class<? extends ViewModelSaveModels<Profile>> getClassViewModelSave() {
    return ViewModelSaveProfile.class;
  }

  @Override
  public Bundle getBundle() {
    Bundle bundle = new Bundle();
    // The name is trimmed so surrounding spaces never reach the uniqueness check. A blank field
    // becomes an empty string, which the view model rejects.
    bundle.putString(ViewModelSaveProfile.KEY_NAME, editTextNameProfile.getText().toString().trim());
    return bundle;
  }
}
