/*
 * A single click listener shared by many list rows and dialogs. Each instance stores a target
 * screen, an argument and a kind. The argument is usually the row's model, but may be a widget, a
 * file or a list. On a click it casts the target and argument to the types that kind expects and
 * calls one static handler with them and the view. Kinds 0 to 24 each name one handler (7, 12, 13,
 * 16 and 24 have none left and go to the default branch). Kind 25
 * drops out of the switch to DialogSelectTime, and any other value goes to the default branch for
 * message templates.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.cards.client.DialogCardClientListSessions;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListNotes;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.cards.session.DialogCourse;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogAddProfileVersionDb13;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogCreatedDB;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientSelect;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplatesSelect;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.logs.DialogLogs;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.note.card.CardNoteActivity;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.card.CardQueueActivity;
import ru.lorvelin.clientBaseNeo.save.client.DialogCallLog;
import ru.lorvelin.clientBaseNeo.save.client.DialogListContacts;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivity;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.DialogSelectTime;
import ru.lorvelin.clientBaseNeo.settings.FragmentSettings;
import ru.lorvelin.clientBaseNeo.settings.Setting;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogAddMessageTemplate;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public final class ViewClickDispatcher
implements View.OnClickListener {

    /**
     * Chooses the branch, and with it the cast types for target and argument. It is fixed at
     * construction.
     */
    public final int kind;
    /**
     * A per-kind payload, read afresh on each click and never changed after construction.
     */
    public final Object argument;
    /**
     * The screen or helper that owns the handler; it must be of the class that kind expects.
     */
    public final Object target;

    /**
     * The parameters arrive as target, argument, kind, which is a different order from the other
     * listeners that take kind.
     */
    public ViewClickDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void onClick(View view) {
        // Several kinds share a payload type but reach different screens. For example, kinds 6,
        // 14 and 17 all carry a Client, and kinds 0, 9, 20 and 25 a Session.
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 25, such as 26 or -1, lands here and needs a
                // DialogAddMessageTemplate target with a LinkedHashMap argument.
                Object keys = this.argument;
                DialogAddMessageTemplate.showDialogKeys(((DialogAddMessageTemplate)this.target).requireActivity(), (LinkedHashMap)keys);
                return;
            }
            case 0: {
                Object session = this.argument;
                ((DialogCourse)this.target).onSessionClick((Session)session, view);
                return;
            }
            case 1: {
                Object editText = this.argument;
                // Kinds 1 and 2 pass the EditText widget itself rather than a value taken from it.
                DialogAddProfileVersionDb13.onProfileSaveClick((DialogAddProfileVersionDb13)this.target, (EditText)editText, view);
                return;
            }
            case 2: {
                Object editText = this.argument;
                DialogCreatedDB.onDbSaveClick((DialogCreatedDB)this.target, (EditText)editText, view);
                return;
            }
            case 3: {
                Object file = this.argument;
                // The File is the one captured when the listener was built, so each row needs its
                // own instance.
                ExplorerActivity.openFolder((ExplorerActivity)this.target, (File)file, view);
                return;
            }
            case 4: {
                Object model = this.argument;
                ((FragmentListModels)this.target).onClickItem((Model)model);
                return;
            }
            case 5: {
                Object logs = this.argument;
                // Kind 5 hands over a whole List rather than a single model.
                ((DialogLogs)this.target).onClickSendLogs((List)logs);
                return;
            }
            case 6: {
                Object client = this.argument;
                ((CardNoteActivity)this.target).openClient((Client)client, view);
                return;
            }
            case 8: {
                Object setting = this.argument;
                ((FragmentSettings)this.target).onClickItem((Setting)setting);
                return;
            }
            case 9: {
                Object session = this.argument;
                ((DialogCardClientListSessions)this.target).openSessionCard((Session)session, view);
                return;
            }
            case 10: {
                Object note = this.argument;
                ((FragmentCardClientListNotes)this.target).clickNote((Note)note, view);
                return;
            }
            case 11: {
                Object payment = this.argument;
                ((FragmentCardClientListPayments)this.target).clickPayment((Payment)payment, view);
                return;
            }
            case 14: {
                Object client = this.argument;
                ((FragmentListClientSelect)this.target).selectClient((Client)client);
                return;
            }
            case 15: {
                Object deliverer = this.argument;
                // Kind 15 expects an ActivityLauncherHelper3 target, not a FragmentListClients.
                ((ActivityLauncherHelper3)this.target).launch((Deliverer)deliverer);
                return;
            }
            case 17: {
                Object client = this.argument;
                ((FragmentListClients)this.target).onClickItemText((Client)client);
                return;
            }
            case 18: {
                Object serviceTemplate = this.argument;
                ((FragmentListServicesTemplatesSelect)this.target).handleSelectClick((ServiceTemplate)serviceTemplate, view);
                return;
            }
            case 19: {
                Object deliverer = this.argument;
                // Kind 19 passes a Deliverer to the templates screen, unlike kind 18's
                // ServiceTemplate.
                ((FragmentListServicesTemplatesSelect)this.target).launchAddModel((Deliverer)deliverer, view);
                return;
            }
            case 20: {
                Object session = this.argument;
                ((FragmentListSessions)this.target).onItemClickView((Session)session, view);
                return;
            }
            case 21: {
                Object callNumber = this.argument;
                // Kinds 21 and 22 use the nested Contacts types, CallNumber and Contact, as their
                // payloads.
                DialogCallLog.dispatchItemClick((DialogCallLog)this.target, (Contacts.CallNumber)callNumber, view);
                return;
            }
            case 22: {
                Object contact = this.argument;
                DialogListContacts.dispatchItemClick((DialogListContacts)this.target, (Contacts.Contact)contact, view);
                return;
            }
            case 23: {
                Object phone = this.argument;
                ((SaveClientActivity)this.target).onClickItem((Phone)phone);
                return;
            }
            // Case 25 has no body and drops out of the switch to the DialogSelectTime call below.
            case 25: 
        }
        // Reached only for kind 25, since every other listed case and the default branch return.
        Object session = this.argument;
        DialogSelectTime.invokeListenClick((DialogSelectTime)this.target, (Session)session, view);
    }
}
