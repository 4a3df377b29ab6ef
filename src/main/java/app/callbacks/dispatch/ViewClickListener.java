/*
 * Single click listener in which kind picks the handler and target is cast to that handler's type,
 * so each kind must be paired with the matching object. Most kinds forward target and the clicked
 * view to a static method of a screen, dialog or adapter. Every kind not listed falls into the
 * default branch, which casts target to DialogListMessageTemplates.
 */
package app.callbacks.dispatch;

import android.view.View;

import java.util.Map;

import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClient;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListNotes;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListSessions;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogImportDb;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogRenameDb;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.FragmentListModels;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;
import ru.lorvelin.clientBaseNeo.models.profile.save.SaveProfileActivity;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;
import ru.lorvelin.clientBaseNeo.save.serviceTemplates.SaveServiceTemplateActivity;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsActivity;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogListMessageTemplates;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind,  Object target) {
        this.kind = kind; this.target = target;
    }

    @Override
    public final void onClick( View view) {
        switch (kind) {
            case 0 -> DbActivity.onExportClick((DbActivity) target, view);
            case 1 -> DialogImportDb.onImportSaveClick((DialogImportDb) target, view);
            case 2 -> ((DialogMerger) target).saveMerge(view);
            case 3 -> ((DialogRenameDb) target).onClickButtonSave(view);
            case 4 -> ExplorerActivity.goUp((ExplorerActivity) target, view);
            case 8 -> ((FragmentListPayments) target).startCreateModel(view);
            case 9 -> ((SaveProfileActivity) target).doSave(view);
            case 10 -> ((FragmentListListQueue) target).openSaveQueue(view);
            case 11 -> ((SaveServiceTemplateActivity) target).save();
            // Here target is an Adapter3.Item, and for kind 14 a Map.Entry, rather than a screen.
            case 13 -> Adapter3.invokeClick((Adapter3.Item) target, view);
            case 14 -> FragmentCardClient.runEntry((Map.Entry) target, view);
            case 15 -> ((FragmentCardClientListNotes) target).startCreateNote(view);
            case 16 -> ((FragmentCardClientListSessions) target).onClockButtonAdd(view);
            case 18 -> FragmentListExpenses.onViewCreatedClick((FragmentListExpenses) target, view);
            case 19 -> ((FragmentListModels) target).selectAllFromToolbar(view);
            case 20 -> ((FragmentListNotes) target).openSaveNote(view);
            case 21 -> ((ListSelectCopySessionsActivity) target).save(view);
            // Negative or unknown kinds also land here, so a wrong kind surfaces as a
            // ClassCastException rather than being ignored.
            default -> ((DialogListMessageTemplates) target).openNewTemplateDialog(view);
        }
    }
}
