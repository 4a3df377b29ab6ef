/*
 * Loads every profile synchronously on the calling thread and lets callers find one by id in the
 * list currently held.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModels;

public class ViewModelListProfilesAll extends ViewModelListModels<Profile> {

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getAllModels();
    }

    public Profile getProfileById(String idProfile) {
        if (idProfile == null || idProfile.trim().isEmpty()) return null;
        // Searches the last loaded value, not the repository; before any load that value is the
        // empty list, so the result is null.
        for (Profile profile : getModels().getValue())
            if (profile.getId().equals(idProfile)) return profile;
        return null;
    }

}
