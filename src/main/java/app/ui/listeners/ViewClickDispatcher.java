/*
 * A single click listener shared by many list rows and dialogs. Each instance stores a target
 * screen, an argument and a kind. The argument is usually the row's model, but may be a widget, a
 * file or a list. On a click it casts the target and argument to the types that kind expects and
 * calls one static handler with them and the view. Kinds 0 to 24 each name one handler. Kind 25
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
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumber;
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
        // Several kinds share a payload type but reach different screens. For example, kinds 6, 7,
        // 14, 17 and 24 all carry a Client, and kinds 0, 9, 20 and 25 a Session.
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 25, such as 26 or -1, lands here and needs a
                // DialogAddMessageTemplate target with a LinkedHashMap argument.
                Object object = this.argument;
                DialogAddMessageTemplate.onTemplateClick((DialogAddMessageTemplate)this.target, (LinkedHashMap)object, view);
                return;
            }
            case 0: {
                Object object = this.argument;
                DialogCourse.onSessionClick((DialogCourse)this.target, (Session)object, view);
                return;
            }
            case 1: {
                Object object = this.argument;
                // Kinds 1 and 2 pass the EditText widget itself rather than a value taken from it.
                DialogAddProfileVersionDb13.onConfirmClick((DialogAddProfileVersionDb13)this.target, (EditText)object, view);
                return;
            }
            case 2: {
                Object object = this.argument;
                DialogCreatedDB.onConfirmClick((DialogCreatedDB)this.target, (EditText)object, view);
                return;
            }
            case 3: {
                Object object = this.argument;
                // The File is the one captured when the listener was built, so each row needs its
                // own instance.
                ExplorerActivity.onFileClick((ExplorerActivity)this.target, (File)object, view);
                return;
            }
            case 4: {
                Object object = this.argument;
                FragmentListModels.onModelClick((FragmentListModels)this.target, (Model)object, view);
                return;
            }
            case 5: {
                Object object = this.argument;
                // Kind 5 hands over a whole List rather than a single model.
                DialogLogs.onLogsClick((DialogLogs)this.target, (List)object, view);
                return;
            }
            case 6: {
                Object object = this.argument;
                CardNoteActivity.onClientClick((CardNoteActivity)this.target, (Client)object, view);
                return;
            }
            case 7: {
                Object object = this.argument;
                CardQueueActivity.onClientClick((CardQueueActivity)this.target, (Client)object, view);
                return;
            }
            case 8: {
                Object object = this.argument;
                FragmentSettings.onSettingClick((FragmentSettings)this.target, (Setting)object, view);
                return;
            }
            case 9: {
                Object object = this.argument;
                DialogCardClientListSessions.onSessionClick((DialogCardClientListSessions)this.target, (Session)object, view);
                return;
            }
            case 10: {
                Object object = this.argument;
                FragmentCardClientListNotes.onNoteClick((FragmentCardClientListNotes)this.target, (Note)object, view);
                return;
            }
            case 11: {
                Object object = this.argument;
                // Kinds 11 and 12 share the FragmentCardClientListPayments target but differ in
                // argument: a Payment for 11 and a Profile for 12.
                FragmentCardClientListPayments.onPaymentClick((FragmentCardClientListPayments)this.target, (Payment)object, view);
                return;
            }
            case 12: {
                Object object = this.argument;
                FragmentCardClientListPayments.onProfileClick((FragmentCardClientListPayments)this.target, (Profile)object, view);
                return;
            }
            case 13: {
                Object object = this.argument;
                DialogSelectNumber.onPhoneClick((DialogSelectNumber)this.target, (Phone)object, view);
                return;
            }
            case 14: {
                Object object = this.argument;
                FragmentListClientSelect.onClientClick((FragmentListClientSelect)this.target, (Client)object, view);
                return;
            }
            case 15: {
                Object object = this.argument;
                // Kind 15 expects an ActivityLauncherHelper3 target, not a FragmentListClients,
                // even though the handler is declared on FragmentListClients.
                FragmentListClients.onLaunchClick((ActivityLauncherHelper3)this.target, (Deliverer)object, view);
                return;
            }
            case 16: {
                Object object = this.argument;
                // Kind 16 passes a Button as its argument instead of a model.
                FragmentListClients.onButtonClick((FragmentListClients)this.target, (Button)object, view);
                return;
            }
            case 17: {
                Object object = this.argument;
                FragmentListClients.onClientClick((FragmentListClients)this.target, (Client)object, view);
                return;
            }
            case 18: {
                Object object = this.argument;
                FragmentListServicesTemplatesSelect.onTemplateClick((FragmentListServicesTemplatesSelect)this.target, (ServiceTemplate)object, view);
                return;
            }
            case 19: {
                Object object = this.argument;
                // Kind 19 passes a Deliverer to the templates screen, unlike kind 18's
                // ServiceTemplate.
                FragmentListServicesTemplatesSelect.onDelivererClick((FragmentListServicesTemplatesSelect)this.target, (Deliverer)object, view);
                return;
            }
            case 20: {
                Object object = this.argument;
                FragmentListSessions.onSessionClick((FragmentListSessions)this.target, (Session)object, view);
                return;
            }
            case 21: {
                Object object = this.argument;
                // Kinds 21 and 22 use the nested Contacts types, CallNumber and Contact, as their
                // payloads.
                DialogCallLog.onCallNumberClick((DialogCallLog)this.target, (Contacts.CallNumber)object, view);
                return;
            }
            case 22: {
                Object object = this.argument;
                DialogListContacts.onContactClick((DialogListContacts)this.target, (Contacts.Contact)object, view);
                return;
            }
            case 23: {
                Object object = this.argument;
                // Kinds 23 and 24 both go to SaveClientActivity and differ only in a Phone or a
                // Client argument.
                SaveClientActivity.onPhoneClick((SaveClientActivity)this.target, (Phone)object, view);
                return;
            }
            case 24: {
                Object object = this.argument;
                SaveClientActivity.onClientClick((SaveClientActivity)this.target, (Client)object, view);
                return;
            }
            // Case 25 has no body and drops out of the switch to the DialogSelectTime call below.
            case 25: 
        }
        // Reached only for kind 25, since every other listed case and the default branch return.
        Object object = this.argument;
        DialogSelectTime.onSessionClick((DialogSelectTime)this.target, (Session)object, view);
    }
}
