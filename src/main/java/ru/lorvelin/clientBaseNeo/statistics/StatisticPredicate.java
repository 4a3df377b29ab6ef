/*
 * Predicate with three modes, where the meaning of target changes with the selector. Selectors 0
 * and 1 test whether a Payment or Session falls before the LocalDateTime held in target. Any other
 * selector tests whether a Profile should appear in the spinner, given the archived-profiles
 * setting held in target.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.time.LocalDateTime;
import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingShowArchivedProfilesInStatistics;

public final class StatisticPredicate implements Predicate {
    public final int selector;
    public final Object target;

    public StatisticPredicate(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final boolean test(Object item) {
        switch (selector) {
            case 0:
                // Whether an item exactly at the boundary time passes is decided by
                // isPaymentBefore and isSessionBefore, not here.
                return Statistic.isPaymentBefore((LocalDateTime) target, (Payment) item);
            case 1:
                return Statistic.isSessionBefore((LocalDateTime) target, (Session) item);
            default:
                return FragmentStatistic.ListProfilesForSpinner.isProfileVisible((SettingShowArchivedProfilesInStatistics) target, (Profile) item);
        }
    }
}
