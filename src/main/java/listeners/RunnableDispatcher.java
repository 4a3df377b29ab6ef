/*
 * A single Runnable type that, chosen by kind, delivers a payload to one of many owners, so work
 * can be posted to handlers or queues without a separate class per callback. The casts of owner
 * and payload depend on kind and fail with ClassCastException only when run() executes.
 */
package listeners;

import android.content.Context;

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
     * Kinds 2 to 16, except 5, 7, 8 and 15, select specific calls; any other value, including
     * negatives, runs the message template click.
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
            case 2 -> ((DialogMerger.ViewModelMergerDB) owner).updateMessage((String) payload);
            case 3 -> ((DialogMerger.ViewModelMergerDB) owner).showSaveError((RuntimeException) payload);
            case 4 -> ReaderOldDb.appendMessage((ReaderOldDb) owner, (String) payload);
            case 6 -> ((FragmentListModels) owner).applyFilter((Filter) payload);
            case 9 -> DialogPermissions.runLaunchPermission((DialogPermissions) owner, (Permission2) payload);
            case 10 -> ((FragmentCardClient) owner).showWardsList((List) payload);
            case 11 -> ((FragmentCardClient) owner).applyItems((Collection) payload);
            case 12 -> ((FragmentCardClientListSessions) owner).showDialogCursesSessions((List) payload);
            case 13 -> ((FragmentCardClientListSessions) owner).openProfileSessionsDialog((Map.Entry) payload);
            // Here owner may be any Context, and the payload is the toast text.
            case 14 -> Communacation.showToast((Context) owner, (String) payload);
            case 16 -> ((ViewModelCallLog) owner).loadCallNumbers((Context) payload);
            default -> ((DialogListMessageTemplates) owner).openTemplateDialog((MessageTemplate) payload);
        }

    }
}
