/*
 * Forwards an observed value to a DialogMerger. Kind 0 unboxes a Boolean and passes it to
 * setCancelable. Any other kind casts the value to String for observeMessage.
 */
package callbacks;

import androidx.lifecycle.Observer;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;

public final class MergerObserver implements Observer {
    // Selects which handler the observed value is passed to.
    public final int kind;
    public final DialogMerger merger;

    public MergerObserver(DialogMerger dialogMerger, int i) {
        this.kind = i;
        this.merger = dialogMerger;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                // A null Boolean makes this unboxing throw NullPointerException before
                // setCancelable runs.
                boolean booleanValue = (Boolean)o;
                this.merger.setCancelable(booleanValue);
                return;
            default:
                this.merger.observeMessage((String)o);
                return;
        }
    }
}
