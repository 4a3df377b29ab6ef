/*
 * Decides which sessions a list shows by combining a show-all flag with an optional profile id,
 * where a null profile id matches every profile.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.models.Session;

class FilterListSessionTextAdapter extends Filter<Session> {
    private final String idProfile;
    private final boolean checkAll;

    public FilterListSessionTextAdapter(boolean checkAll, String idProfile) {
        super();
        this.checkAll = checkAll;
        this.idProfile = idProfile;
    }

    private boolean checkIdProfile(String idProfile) {
        return this.idProfile == null || this.idProfile.equals(idProfile);
    }

    @Override
    public boolean filter(Session item) {
        if (item == null) {
            return false;
        } else {
            // With checkAll false, only sessions with a non-empty timeInsert and a matching
            // profile pass. With checkAll true, any matching-profile session passes, and a null
            // timeInsert passes even for another profile: with idProfile "a", a null-time session
            // of profile "b" is kept.
            return checkAll && checkIdProfile(item.getIdProfile())
                    || checkAll && item.getTimeInsert() == null
                    || item.getTimeInsert() != null && !item.getTimeInsert().isEmpty() && checkIdProfile(item.getIdProfile());
        }
    }
}
