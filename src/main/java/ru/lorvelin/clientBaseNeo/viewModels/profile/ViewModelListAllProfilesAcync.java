/*
 * Returns every profile from the repository's getAllModels to a ViewModelListModelsAsync base,
 * which receives Profile.class and decides when getListModels is called.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class ViewModelListAllProfilesAcync extends ViewModelListModelsAsync<Profile> {
    public ViewModelListAllProfilesAcync() {
        super(Profile.class);
    }

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getAllModels();
    }

}
