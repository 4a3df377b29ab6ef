/*
 * Routes a dialog selection to a static handler on one of several screens. Each instance holds an
 * owner, a choices value and a selected value, and kind fixes their types. The handler gets all
 * three, the dialog and the which value that Android passes, which is either an item position or a
 * button constant. The four-argument constructor supplies kinds 0 to 6, and the three-argument one
 * always builds kind 7 for message templates.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListNotes;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.cards.session.ViewModelCardSession;
import ru.lorvelin.clientBaseNeo.lists.client.DialogListArchivalClients;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogAddMessageTemplate;
import ru.lorvelin.clientBaseNeo.settings.schedule.WorkingDaysSetting;

public final class DialogClickListener
implements DialogInterface.OnClickListener {

    /**
     * The screen whose static handler is called; its cast type depends on kind.
     */
    public final Object owner;
    /**
     * The model or map the dialog acts on. For kind 2 it is a FragmentActivity host instead.
     */
    public final Object selected;
    /**
     * The options shown or their flags: a String array, an ArrayList, a List or a boolean array,
     * depending on kind.
     */
    public final Object choices;
    public final int kind;

    /**
     * Fixes kind 7, so onClick reaches the default branch. The map goes into selected and the
     * labels into choices, matching how that branch reads them back.
     */
    public DialogClickListener(FragmentActivity host, Map map, String[] stringArray) {
        this.kind = 7;
        this.owner = host;
        this.selected = map;
        this.choices = stringArray;
    }

    /**
     * The parameters arrive as owner, choices, selected, kind. Swapping choices and selected makes
     * the casts in onClick fail.
     */
    public DialogClickListener(Object owner, Object choices, Object selected, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.choices = choices;
        this.selected = selected;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 1: {
                // Kind 1 expects an ArrayList specifically, whereas kind 6 accepts any List.
                ArrayList arrayList = (ArrayList)this.choices;
                Payment payment = (Payment)this.selected;
                ((FragmentListPayments)this.owner).handleItemDialogClick(arrayList, payment, dialogInterface, which);
                return;
            }
            case 2: {
                // Kind 2 carries checked flags rather than labels and passes a FragmentActivity host in place
                // of a model.
                boolean[] checked = (boolean[])this.choices;
                FragmentActivity host = (FragmentActivity)this.selected;
                ((WorkingDaysSetting)this.owner).save(checked, host);
                return;
            }
            case 6: {
                List list = (List)this.choices;
                Expense expense = (Expense)this.selected;
                FragmentListExpenses.onDialogItemClick((FragmentListExpenses)this.owner, list, expense, dialogInterface, which);
                return;
            }
            // Reached for kind 7, for kinds 0, 3, 4 and 5 (no handler left) and for any kind outside
            // 0 to 6, casting the owner to FragmentActivity.
            default: {
                Map map = (Map)this.selected;
                String[] stringArray = (String[])this.choices;
                DialogAddMessageTemplate.copyKeyItem((FragmentActivity)this.owner, map, stringArray, dialogInterface, which);
                return;
            }
        }
    }
}
