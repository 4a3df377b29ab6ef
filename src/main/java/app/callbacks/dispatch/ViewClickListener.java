/*
 * Single click listener in which kind picks the handler and target is cast to that handler's type,
 * so each kind must be paired with the matching object. Most kinds forward target and the clicked
 * view to a static method of a screen, dialog or adapter. Kinds 5 and 7 act on a holder's fields
 * directly. Every kind not listed falls into the default branch, which casts target to
 * DialogListMessageTemplates.
 */
package app.callbacks.dispatch;

import N0.d_2;
import N0.j_2;
import N0.w_2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.m_2;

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
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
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
            case 0 -> DbActivity.h((DbActivity) target, view);
            case 1 -> DialogImportDb.g((DialogImportDb) target, view);
            case 2 -> DialogMerger.j((DialogMerger) target, view);
            case 3 -> DialogRenameDb.g((DialogRenameDb) target, view);
            case 4 -> ExplorerActivity.i((ExplorerActivity) target, view);
            case 5 -> {
                var holder = (d_2) target;
                // Does nothing, not even q(), when the holder has no EditText; a null Editable is
                // skipped, but q() still runs.
                EditText editText = holder.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    holder.q();
                }
            }
            // The j_2 holder handles the click entirely through u(), without using the view.
            case 6 -> ((j_2) target).u();
            case 7 -> {
                var holder = (w_2) target;
                TextView textView = holder.f;
                if (textView != null) {
                    // The selection end is captured before the transformation method is swapped
                    // and restored afterwards; -1, meaning no selection, is not restored.
                    int cursorPosition = textView.getSelectionEnd();
                    TextView textView2 = holder.f;
                    // Toggles masking: anything other than a PasswordTransformationMethod,
                    // including none, becomes masked, and a masked field is unmasked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        holder.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        holder.f.setTransformationMethod(null);
                    }
                    if (cursorPosition >= 0) {
                        holder.f.setSelection(cursorPosition);
                    }
                    // q() runs after every toggle, as in case 5.
                    holder.q();
                }
            }
            case 8 -> FragmentListPayments.k((FragmentListPayments) target, view);
            case 9 -> SaveProfileActivity.g((SaveProfileActivity) target, view);
            case 10 -> FragmentListListQueue.k((FragmentListListQueue) target, view);
            case 11 -> SaveServiceTemplateActivity.g((SaveServiceTemplateActivity) target, view);
            case 12 -> {
                (( m_2) target).g();
                throw null;
            }
            // Here target is an Adapter3.Item, and for kind 14 a Map.Entry, rather than a screen.
            case 13 -> Adapter3.b((Adapter3.Item) target, view);
            case 14 -> FragmentCardClient.f((Map.Entry) target, view);
            case 15 -> FragmentCardClientListNotes.k((FragmentCardClientListNotes) target, view);
            case 16 -> FragmentCardClientListSessions.y((FragmentCardClientListSessions) target, view);
            case 17 -> FragmentListClients.q((FragmentListClients) target, view);
            case 18 -> FragmentListExpenses.k((FragmentListExpenses) target, view);
            case 19 -> FragmentListModels.f((FragmentListModels) target, view);
            case 20 -> FragmentListNotes.j((FragmentListNotes) target, view);
            case 21 -> ListSelectCopySessionsActivity.g((ListSelectCopySessionsActivity) target, view);
            // Negative or unknown kinds also land here, so a wrong kind surfaces as a
            // ClassCastException rather than being ignored.
            default -> DialogListMessageTemplates.h((DialogListMessageTemplates) target, view);
        }
    }
}
