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
     * Stores firstArg, and the view in secondArg. Kind 0 expects two TextViews here, kind 2 a
     * DialogCardClientListSessions and a Button, and other kinds a FragmentListSessions and a
     * Spinner.
     */
    public ListAndTextObserver(Object firstArg, View view, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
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
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView)this.secondArg;
                File file = (File)value;
                ExplorerActivity.updateHeader((TextView)this.firstArg, textView, file);
                return;
            case 1:
                TextView textViewCount = (TextView)this.firstArg;
                List list = (List)value;
                ((FragmentListListQueue) this.secondArg).updateCount(textViewCount, list);
                return;
            case 2:
                Button button = (Button)this.secondArg;
                List selectedSessions = (List)value;
                ((DialogCardClientListSessions) this.firstArg).updateDeleteButtonText(button, selectedSessions);
                return;
            default:
                Spinner spinner = (Spinner)this.secondArg;
                List profileNames = (List)value;
                ((FragmentListSessions) this.firstArg).onProfilesUpdated(spinner, profileNames);
                return;
        }
    }
}
