/*
 * Reuses the active-profile async view model and swaps only its data source, so getListModels
 * returns the repository's archival profiles instead.
 */
package ru.lorvelin.clientBaseNeo.viewModels.profile;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class ViewModelListProfileArchivalAsync extends ViewModeleListActiveProfileAsync {
    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getListArchivalProfiles();
    }
}
