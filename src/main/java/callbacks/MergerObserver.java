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

    public MergerObserver(DialogMerger dialogMerger, int kind) {
        this.kind = kind;
        this.merger = dialogMerger;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                // A null Boolean makes this unboxing throw NullPointerException before
                // setCancelable runs.
                boolean booleanValue = (Boolean)value;
                this.merger.setCancelable(booleanValue);
                return;
            default:
                this.merger.observeMessage((String)value);
                return;
        }
    }
}
