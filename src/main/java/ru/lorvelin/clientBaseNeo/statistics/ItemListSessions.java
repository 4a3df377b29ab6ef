/*
 * Base row for a list of sessions, showing the count, the statistic's session price total and a
 * hint. Subclasses override getListSessions, so the tap lines and the opened session follow the
 * overridden list. Choosing a line opens that session's card only if its profile grants access.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class ItemListSessions extends ItemStatistic {

    public ItemListSessions(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    private static String sessionToDisplayText(Session session) {
        return session.getDisplay().getDateTimeClientServisePrice();
    }

    static String[] createSessionArray(int length){
        return new String[length];
    }

    /**
     * onClick and openCardSession read sessions only through this method, which keeps them
     * consistent with whatever list a subclass returns.
     */
    public List<Session> getListSessions() {
        return getStatistic().getSessions();
    }

    @Override
    public String getText() {
        return new StringJoiner(" ")
                .add(getListSessions().size() + "")
                .add(getContext().getString(AppResources.string.sessions_1) + ",")
                .add(getContext().getString(AppResources.string.sum_1) + ":")
                .add(Statistics.priceToString(getStatistic().getCalcSessionPrice()))
                .add(getContext().getString(AppResources.string.hint_statistic_2)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        return null;
    }

    @Override
    public boolean longClick() {
        return false;
    }

    @Override
    public void onClick() {
        String[] items = getListSessions().stream()
                .map(ItemListSessions::sessionToDisplayText).toArray(ItemListSessions::createSessionArray);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        // The callback's item is used as an index into getListSessions, so the items array must
        // match that list in order and length.
        builder.setItems(items, (dialog, item) -> openCardSession(item));
        builder.show();
    }

    void openCardSession(int item) {
        Session session = getListSessions().get(item);
        Profile profile = session.getProfile();

        // A session with no profile, or whose profile denies access, is ignored. Otherwise
        // Deliverer places the session on an intent and CardSessionActivity is started from the
        // row's context.
        if (profile != null && profile.isAccess()) {
            Intent intent = new Deliverer().setModel(session).getIntent();
            intent.setClass(getContext(), CardSessionActivity.class);
            getContext().startActivity(intent);
        }
    }
}
