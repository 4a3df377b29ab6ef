/*
 * Dispatches a button click on the client card to one of four FragmentCardClient handlers.
 * Each gets the fragment and the clicked view: 0 goes to the SMS handler, 1 to Telegram and 2 to
 * WhatsApp.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.view.View;

public final class CardClientClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentCardClient client;

    public CardClientClickListener(FragmentCardClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void onClick(View view) {
        // Every kind outside 0 to 2 goes to the call-button handler.
        switch (kind) {
            case 0:
                client.sendSmsSelected(view);
                return;
            case 1:
                client.openTelegramSelected(view);
                return;
            case 2:
                client.openWhatsAppSelected(view);
                return;
            default:
                client.callButtonClicked(view);
        }
    }
}
