/*
 * A single Runnable type that, chosen by kind, delivers a payload to one of many owners, so work
 * can be posted to handlers or queues without a separate class per callback. The casts of owner
 * and payload depend on kind and fail with ClassCastException only when run() executes. Kind 8
 * differs from the rest: it runs a task and then advances a SerialTaskQueue.
 */
package listeners;

import android.content.Context;
import android.graphics.Typeface;

import androidx.activity.B_2;
import androidx.activity.p_2;

import executor.SerialTaskQueue;

import font.TypefaceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.activities.DialogPermissions;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.adaptersListModels.SwitchAdapters;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClient;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListSessions;
import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;
import ru.lorvelin.clientBaseNeo.importAndExport.ReaderOldDb;
import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelSaveImport;
import ru.lorvelin.clientBaseNeo.lists.client.DialogListArchivalClients;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.permissions.Permission2;
import ru.lorvelin.clientBaseNeo.save.client.ViewModelCallLog;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogListMessageTemplates;

public final class RunnableDispatcher implements Runnable {

    /**
     * Kinds 0 to 16 select specific calls; any other value, including negatives, runs the message
     * template click.
     */
    public final int kind;

    public final Object owner;
    public final Object payload;

    /**
     * The argument order is owner, payload, kind, unlike ComparatorDispatcher, which takes kind
     * first.
     */
    public RunnableDispatcher(Object owner, Object payload, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.payload = payload;

    }

    @Override
    public final void run() {

        switch (kind) {
            case 0 -> SwitchAdapters.applyFiltered((SwitchAdapters) owner, (ArrayList) payload);
            // Only kind 1 calls an instance method on owner; the other kinds pass owner to a
            // static helper.
            case 1 -> ((TypefaceCallback) owner).deliverTypeface((Typeface) payload);
            case 2 -> DialogMerger.ViewModelMergerDB.forwardSetTextMessage((DialogMerger.ViewModelMergerDB) owner, (String) payload);
            case 3 -> DialogMerger.ViewModelMergerDB.forwardSaveError((DialogMerger.ViewModelMergerDB) owner, (RuntimeException) payload);
            case 4 -> ReaderOldDb.appendMessage((ReaderOldDb) owner, (String) payload);
            case 5 -> ViewModelSaveImport.showImportError((ViewModelSaveImport) owner, (RuntimeException) payload);
            case 6 -> FragmentListModels.callSetFilter((FragmentListModels) owner, (Filter) payload);
            case 7 -> p_2._access$addObserverForBackInvoker((p_2) owner, (B_2) payload);
            case 8 -> {
                // The finally block calls scheduleNext even if the task throws, so the queue keeps
                // advancing, and the exception still propagates to the caller of run().
                SerialTaskQueue lock = (SerialTaskQueue) owner;
                Runnable task = (Runnable) payload;
                try {
                    task.run();
                } finally {
                    lock.scheduleNext();
                }
            }
            case 9 -> DialogPermissions.runLaunchPermission((DialogPermissions) owner, (Permission2) payload);
            case 10 -> FragmentCardClient.showWardsDialog((FragmentCardClient) owner, (List) payload);
            case 11 -> FragmentCardClient.setAdapterItems((FragmentCardClient) owner, (Collection) payload);
            case 12 -> FragmentCardClientListSessions.openCursesSessionsDialog((FragmentCardClientListSessions) owner, (List) payload);
            case 13 -> FragmentCardClientListSessions.openProfileSessionsDialog((FragmentCardClientListSessions) owner, (Map.Entry) payload);
            // Here owner may be any Context, and the payload is the toast text.
            case 14 -> Communacation.showToast((Context) owner, (String) payload);
            case 15 -> DialogListArchivalClients.openClientCard((DialogListArchivalClients) owner, (Client) payload);
            case 16 -> ViewModelCallLog.fetchCallNumbers((ViewModelCallLog) owner, (Context) payload);
            default -> DialogListMessageTemplates.onTemplateClick((DialogListMessageTemplates) owner, (MessageTemplate) payload);
        }

    }
}
