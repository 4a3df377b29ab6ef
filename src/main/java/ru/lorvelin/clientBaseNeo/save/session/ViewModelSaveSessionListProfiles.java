/*
 * Supplies the active profiles that pass a ClientPredicate built with 3 to a spinner, and converts
 * between a spinner position and a profile id. Both conversions read the current list value, so
 * they agree with the spinner only while it shows that same list.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import java.util.List;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.lists.client.ClientPredicate;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModels;

public class ViewModelSaveSessionListProfiles extends ViewModelListModels<Profile> {
    public ViewModelSaveSessionListProfiles() {
        super(Profile.class);
    }

    @Override
    public List<Profile> getListModels() {
        return getDb().getRepositoryProfiles().getListActiveProfiles().stream().filter(new ClientPredicate(3)::test).collect(Collectors.toList());
    }

    public String getSelectIdProfile(int selectionSpinner) {
        List<Profile> list=getListModelsMutableLiveData().getValue();
        // Positions outside 0 to size minus 1 give null; with three profiles, both 3 and -1 return
        // null.
        if (selectionSpinner >= 0 && selectionSpinner <= list.size() - 1) {
            return list.get(selectionSpinner).getId();
        } else {
            return null;
        }
    }

    public int getSelectionSpinner(String idProfile) {
        if (idProfile != null && !idProfile.trim().isEmpty()) {
            List<Profile> list = getListModelsMutableLiveData().getValue();
            for (int i = 0; i < list.size(); i++) {
                Profile profile = list.get(i);
                if (profile.getId().equals(idProfile)) {
                    return i;
                }
            }
        }
        // A blank or unknown id falls back to 0, selecting the first profile, which looks the same
        // as a real match at index 0.
        return 0;
    }
}
