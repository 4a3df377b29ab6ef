package callbacks;

import android.content.Intent;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClient;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.importAndExport.ReaderDb13;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientSelect;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientsSelectRepresentative;
import ru.lorvelin.clientBaseNeo.logs.DialogLogs;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.queue.card.CardQueueCardClientActivity;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.messageTemplates.SettingTemplateList;
import ru.lorvelin.clientBaseNeo.receiver.Receiver;
import ru.lorvelin.clientBaseNeo.receiver.ReceiverActionHandlerIntersace;
import ru.lorvelin.clientBaseNeo.viewModels.session.ViewModelListSessionsAsync;

/**
 * Adapts nine accept handlers to one Consumer, chosen by kind, with a single stored target passed
 * alongside each accepted value. The target is a String for kind 0, a StringBuilder for kind 1,
 * the owning screen or view model for kinds 2 to 7, and an Intent otherwise. Target and value are
 * cast on every call, so a mismatch shows up as ClassCastException only when accept runs.
 */
public final class ActionConsumer implements Consumer {
    // Selects which handler the accepted value is passed to.
    public final int kind;

    /**
     * Untyped so that one class can hold any of those targets; it is final, so every call on an
     * instance sees the same target.
     */
    public final Object target;

    public ActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ReaderDb13.applyToService((String)this.target, (Service)value);
                return;
            case 1:
                // The same StringBuilder goes with each accepted String, so all calls on this
                // instance work on one shared builder.
                DialogLogs.appendLog((StringBuilder)this.target, (String)value);
                return;
            case 2:
                CardQueueCardClientActivity.deliver((CardQueueCardClientActivity) this.target, (Deliverer)value);
                return;
            case 3:
                ViewModelListSessionsAsync.addSession((ViewModelListSessionsAsync) this.target, (Session)value);
                return;
            case 4:
                FragmentCardClient.deliver((FragmentCardClient) this.target, (Deliverer)value);
                return;
            case 5:
                FragmentListClientSelect.deliver((FragmentListClientSelect) this.target, (Deliverer)value);
                return;
            case 6:
                FragmentListClientsSelectRepresentative.deliver((FragmentListClientsSelectRepresentative) this.target, (Deliverer)value);
                return;
            case 7:
                SettingTemplateList.addTemplate((SettingTemplateList) this.target, (MessageTemplate) value);
                return;
            default:
                // Here the accepted value is a ReceiverActionHandlerIntersace and the stored
                // target is the Intent, so the same Intent goes with every handler passed in.
                Receiver.handleAction((Intent) this.target, (ReceiverActionHandlerIntersace) value);
                return;
        }
    }
}
