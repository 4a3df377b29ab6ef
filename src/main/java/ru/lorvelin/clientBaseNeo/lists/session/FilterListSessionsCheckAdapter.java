/*
 * Keeps only sessions with a non-blank insertion time, a client, and a profile that is accessible
 * and not archival. It then narrows them to the given profile id unless that id is null.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class FilterListSessionsCheckAdapter extends Filter<Session> {
    private final String idProfile;

    public FilterListSessionsCheckAdapter(String idProfile) {
        super();
        this.idProfile = idProfile;
    }

    @Override
    public boolean filter(Session item) {
        // Each check runs only after the earlier ones pass, so later getters never see a null
        // session. A timeInsert made only of spaces is rejected like an empty one.
        if (item == null) return false;
        else if (item.getTimeInsert() == null || item.getTimeInsert().trim().isEmpty()) return false;
        else if (item.getClient() == null) return false;
        else {
            Profile profile = item.getProfile();
            if (profile == null) return false;

            if (!profile.isAccess() || profile.isArchival()) return false;

            // A null idProfile accepts every session that survived the checks above.
            if (idProfile == null) return true;

            return idProfile.equals(profile.getId());
        }
    }
}
