/*
 * Supplies the repository's active profiles to a ViewModelListModelsAsync base; the archival
 * subclass keeps this setup and overrides only getListModels to change the source.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class ViewModeleListActiveProfileAsync extends ViewModelListModelsAsync<Profile> {
    public ViewModeleListActiveProfileAsync() {
        super(Profile.class);
    }

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getListActiveProfiles();
    }

}
