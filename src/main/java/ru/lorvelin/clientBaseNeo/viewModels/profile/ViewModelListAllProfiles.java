/*
 * Supplies the profile repository's getAllModels result as the list the ViewModelListModels base
 * loads; the constructor hands Profile.class to that base.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModels;

public class ViewModelListAllProfiles extends ViewModelListModels<Profile> {

    public ViewModelListAllProfiles(){
        super(Profile.class);
    }

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getAllModels();
    }
}
