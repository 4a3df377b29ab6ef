/*
 * Checks the name typed on the profile form and writes it into the profile being edited. It throws
 * IllegalArgumentException with a localized message for a blank name or a name already held by a
 * different profile.
 */
package ru.lorvelin.clientBaseNeo.models.profile.save;

import android.content.Context;
import android.os.Bundle;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveProfile extends ViewModelSaveModels<Profile> {
  public static final String KEY_NAME = "key_name";

  public ViewModelSaveProfile() {
    super(Profile.class);
  }

  @Override
  public void setBundleToModel(Context context, Bundle arguments) {
    Profile profile = getModelMutableLiveData().getValue();
    String name = arguments.getString(KEY_NAME, null);
    if (name == null || name.trim().isEmpty()) {
      throw new IllegalArgumentException(context.getString(R.string.exception_save_profile_name_empty));
    }
    // A match with the same id is the profile being edited, so saving a profile under its current
    // name passes. Only a different profile's id raises the error.
    Model otherProfile = getDb().getRepositoryProfiles().getProfileByName(name);
    if (otherProfile != null && !otherProfile.getId().equals(profile.getId())) {
      throw new IllegalArgumentException(context.getString(R.string.exception_profile_save_unical_name));
    }
    profile.setName(name);
  }
}
