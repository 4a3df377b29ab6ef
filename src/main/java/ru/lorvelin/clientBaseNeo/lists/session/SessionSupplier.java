/*
 * Supplier whose action code picks what get returns: 0 gives FragmentListSessions' current-day
 * result, and any other value gives the long-click result of ListSelectCopySessionsActivity. The
 * target must match the chosen type or the cast fails.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsActivity;

public final class SessionSupplier implements Supplier {
    public final int action;
    public final Object target;

    public SessionSupplier(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.action) {
            case 0:
                return ((FragmentListSessions) this.target).selectDayNow();
            default:
                return ((ListSelectCopySessionsActivity) this.target).onLongClick();
        }
    }
}
