/*
 * Loads a single profile by taking the id carried by the deliverer and resolving it through the
 * profile repository's getById.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public class ViewModelProfile extends ViewModelModel<Profile> {
    @Override
    public Profile getModel() {
        String id = getDeliverer().getIdModel();
        return getDb().getRepositoryProfiles().getById(id);
    }
}
