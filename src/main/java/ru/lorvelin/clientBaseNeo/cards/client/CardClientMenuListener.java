/*
 * Forwards a menu click to one of four static CardClientActivity handlers chosen by kind. It
 * passes the activity, the client and the clicked item, and returns that handler's result as the
 * click-consumed flag.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.view.MenuItem;

import ru.lorvelin.clientBaseNeo.models.Client;

// Menu item listener; kind selects the action on the card activity
public final class CardClientMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final CardClientActivity activity;
    public final Client client;

    public CardClientMenuListener(CardClientActivity activity, Client client, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.client = client;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Only 0, 1 and 2 are matched; every other kind, negatives included, falls through to
        // delete.
        switch (kind) {
            case 0:
                return CardClientActivity.readFromMenu(activity, client, menuItem);
            case 1:
                return CardClientActivity.archiveFromMenu(activity, client, menuItem);
            case 2:
                return CardClientActivity.toggleArchiveFromMenu(activity, client, menuItem);
            default:
                return CardClientActivity.deleteFromMenu(activity, client, menuItem);
        }
    }
}
