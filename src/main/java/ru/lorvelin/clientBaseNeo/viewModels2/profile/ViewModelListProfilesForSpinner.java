/*
 * Derives spinner labels from the loaded profiles: each profile's getDisplay().name(), optionally
 * led by an "all" entry, recomputed through Transformations.map whenever the model list changes. A
 * spinner position maps back to a profile by matching its label against those names.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class ViewModelListProfilesForSpinner extends ViewModelListProfilesAll {

    private boolean checkItemAll;
    private final LiveData<List<String>> namesProfiles = Transformations.map(getModels(), this::setNamesProfiles);

    private List<String> setNamesProfiles(List<Profile> profiles) {
        List<String> list = new ArrayList<>();
        String all = getDb().getContext().getString(R.string.all);
        if(checkItemAll) list.add(all);
        list.addAll(profiles.stream().map(profile -> profile.getDisplay().name()).toList());
        // With a single profile the "all" entry adds nothing, so a list of exactly that entry plus
        // one name drops it, e.g. [all, X] becomes [X].
        if(list.size() == 2 && list.get(0).equals(all)) list.remove(0);
        return list;
    }

    public LiveData<List<String>> getNamesProfiles() {
        return namesProfiles;
    }

    public Profile getProfileByPosition(int pos) {
        // Positions are checked against the label list, not the profile list, because the "all"
        // entry shifts indexes by one.
        if (pos < 0 || pos >= namesProfiles.getValue().size()) return null;
        String nameProfile = namesProfiles.getValue().get(pos);
        List<Profile> t = getModels().getValue();
        if (t.isEmpty()) return null;
        for (Profile profile : t)
            if (profile.getDisplay().name().equals(nameProfile))
                return profile;
        return null;
    }

    public void setCheckItemAll(boolean isCheck) {
        checkItemAll = isCheck;
        // Reloads the models so the mapping reruns and picks up the new flag.
        refresh();
    }

}
