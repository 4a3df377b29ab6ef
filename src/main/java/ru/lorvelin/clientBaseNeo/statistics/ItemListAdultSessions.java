/*
 * Reports the share of all sessions that fall into one age group, with their count and summed
 * amount. Subclasses change only getResource and getListSessions. The percent, sum and text logic
 * here then runs on the subclass's list, while the denominator is always the full session list.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;

import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.cards.client.AmountOrPriceFunction;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemListAdultSessions extends ItemListSessions {
    public ItemListAdultSessions(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    public int getResource() {
        return AppResources.string.adult_age;
    }

    public List<Session> getListSessions() {
        return getStatistic().getAdultSessions();
    }

    public double calculatePercent() {
        double sessionCount = getStatistic().getSessions().size();
        double adultSessionCount = getListSessions().size();

        // Rounds to one decimal, and returns 0 when there are no sessions instead of dividing by
        // zero. For example, 1 of 3 sessions gives 0.333 * 1000 = 333.33, which rounds to 333 and
        // divides by 10.0 to give 33.3.
        return sessionCount == 0 ? 0 : Math.round((adultSessionCount / sessionCount) * 1000) / 10.0;
    }

    private String getSumPrice() {
        // Each session's value comes from AmountOrPriceFunction with argument 1, and the sum is
        // rounded to two places before formatting.
        return Statistics.priceToString(Statistics.roundToTwoDecimalPlaces(getListSessions().stream()
                .mapToDouble(new AmountOrPriceFunction(1)).sum()));
    }

    public String getText() {
        return new StringJoiner(" ")
                .add(getContext().getString(getResource()) + ":")
                .add(Statistics.priceToString(calculatePercent()) + "%,")
                .add(getListSessions().size() + "")
                .add(getContext().getString(AppResources.string.sessions_1))
                .add(getContext().getString(AppResources.string.sum_1) + ":")
                .add(getSumPrice()).toString();
    }
}
