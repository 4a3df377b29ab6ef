/*
 * Holds the repository's active profiles in the base class's LiveData and offers lookups over that
 * held list. The search methods and the allowed-list filter read the LiveData's current value, so
 * they see the list as of the last load.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.lists.client.ClientPredicate;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModels;

public class ViewModelListProfilesActive extends ViewModelListModels<Profile> {

    public ViewModelListProfilesActive() {
        super(Profile.class);
    }

    public List<Profile> getAllowedListProfiles() {
        // ClientPredicate(3) decides which profiles are kept; toList() gives a new unmodifiable
        // list.
        return getListModelsMutableLiveData().getValue().stream().filter(new ClientPredicate(3)).toList();
    }

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getListActiveProfiles();
    }

    public Profile searchById(String idProfile) {
        // A null or blank id returns null at once; otherwise the first exact id match wins.
        if (idProfile == null || idProfile.trim().isEmpty()) return null;
        for (Profile profile : getListModelsMutableLiveData().getValue())
            if (profile.getId().equals(idProfile)) return profile;
        return null;
    }

    public Profile searchByName(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        for (Profile profile : getListModelsMutableLiveData().getValue())
            if (profile.getName().equals(name)) return profile;
        return null;
    }
}
