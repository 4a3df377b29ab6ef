/*
 * Sends an observed value to one of four screen handlers, each paired with objects held in two
 * untyped fields. onChanged casts firstArg and secondArg back to the types its kind expects. The
 * constructor used must therefore match the kind, or the cast throws ClassCastException when the
 * first value arrives.
 */
package callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.List;

import ru.lorvelin.clientBaseNeo.cards.client.DialogCardClientListSessions;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;

public final class ListAndTextObserver implements Observer {
    // Selects which handler the observed value is passed to.
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Puts obj in firstArg and the view in secondArg. Kind 0 expects two TextViews here, kind 2 a
     * DialogCardClientListSessions and a Button, and other kinds a FragmentListSessions and a
     * Spinner.
     */
    public ListAndTextObserver(Object obj, View view, int i) {
        this.kind = i;
        this.firstArg = obj;
        this.secondArg = view;
    }

    /**
     * Fixes kind 1 and stores the fragment in secondArg and the text view in firstArg, the reverse
     * of the general constructor, which is the order case 1 reads them in.
     */
    public ListAndTextObserver(FragmentListListQueue fragment, TextView textView) {
        this.kind = 1;
        this.secondArg = fragment;
        this.firstArg = textView;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView)this.secondArg;
                File file = (File)o;
                ExplorerActivity.updateHeader((TextView)this.firstArg, textView, file);
                return;
            case 1:
                TextView textView2 = (TextView)this.firstArg;
                List list = (List)o;
                ((FragmentListListQueue) this.secondArg).updateCount(textView2, list);
                return;
            case 2:
                Button button = (Button)this.secondArg;
                List list2 = (List)o;
                ((DialogCardClientListSessions) this.firstArg).updateDeleteButtonText(button, list2);
                return;
            default:
                Spinner spinner = (Spinner)this.secondArg;
                List list3 = (List)o;
                ((FragmentListSessions) this.firstArg).onProfilesUpdated(spinner, list3);
                return;
        }
    }
}
