/*
 * Narrows the spinner's source to profiles whose isArchival is false, filtering the full list the
 * parent loads, so labels and lookups see only those.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class ViewModelListProfilesForSpinnerActive extends ViewModelListProfilesForSpinner {

    public static boolean isActive(Profile profile) {
        return !profile.isArchival();
    }

    @Override
    public List<Profile> getListModels() {
        return super.getListModels().stream().filter(ViewModelListProfilesForSpinnerActive::isActive).toList();
    }

}
