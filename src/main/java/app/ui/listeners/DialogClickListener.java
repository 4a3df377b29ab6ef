/*
 * Routes a dialog selection to a static handler on one of several screens. Each instance holds an
 * owner, a choices value and a selected value, and kind fixes their types. The handler gets all
 * three, the dialog and the which value that Android passes, which is either an item position or a
 * button constant. The four-argument constructor supplies kinds 0 to 6, and the three-argument one
 * always builds kind 7 for message templates.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import androidx.fragment.app.M_2;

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
     * The model or map the dialog acts on. For kind 2 it is an M_2 host instead.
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
    public DialogClickListener(M_2 host, Map map, String[] stringArray) {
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
            case 0: {
                String[] stringArray = (String[])this.choices;
                ViewModelCardSession viewModelCardSession = (ViewModelCardSession)this.selected;
                CardSessionActivity.onChoiceSelected((CardSessionActivity)this.owner, stringArray, viewModelCardSession, dialogInterface, which);
                return;
            }
            case 1: {
                // Kind 1 expects an ArrayList specifically, whereas kind 6 accepts any List.
                ArrayList arrayList = (ArrayList)this.choices;
                Payment payment = (Payment)this.selected;
                FragmentListPayments.onPaymentOptionSelected((FragmentListPayments)this.owner, arrayList, payment, dialogInterface, which);
                return;
            }
            case 2: {
                // Kind 2 carries checked flags rather than labels and passes an M_2 host in place
                // of a model.
                boolean[] checked = (boolean[])this.choices;
                M_2 host = (M_2)this.selected;
                WorkingDaysSetting.onDaysConfirmed((WorkingDaysSetting)this.owner, checked, host, dialogInterface, which);
                return;
            }
            case 3: {
                String[] stringArray = (String[])this.choices;
                Note note = (Note)this.selected;
                FragmentCardClientListNotes.onNoteOptionSelected((FragmentCardClientListNotes)this.owner, stringArray, note, dialogInterface, which);
                return;
            }
            case 4: {
                String[] stringArray = (String[])this.choices;
                Payment payment = (Payment)this.selected;
                FragmentCardClientListPayments.onPaymentOptionSelected((FragmentCardClientListPayments)this.owner, stringArray, payment, dialogInterface, which);
                return;
            }
            case 5: {
                String[] stringArray = (String[])this.choices;
                Client client = (Client)this.selected;
                DialogListArchivalClients.onClientOptionSelected((DialogListArchivalClients)this.owner, stringArray, client, dialogInterface, which);
                return;
            }
            case 6: {
                List list = (List)this.choices;
                Expense expense = (Expense)this.selected;
                FragmentListExpenses.onExpenseOptionSelected((FragmentListExpenses)this.owner, list, expense, dialogInterface, which);
                return;
            }
            // Reached for kind 7 and for any kind outside 0 to 6, casting the owner to M_2.
            default: {
                Map map = (Map)this.selected;
                String[] stringArray = (String[])this.choices;
                DialogAddMessageTemplate.onTemplateOptionSelected((M_2)this.owner, map, stringArray, dialogInterface, which);
                return;
            }
        }
    }
}
