/*
 * Sends an observed value to one of two button handlers, picked by the kind given to the
 * constructor along with the button. Kind 0 sets the button's enabled state directly and kind 1
 * passes a Boolean to DialogMerger. Any other kind does nothing.
 */
package callbacks;

import android.widget.Button;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;

public final class ButtonEnabledObserver implements Observer {
    // Selects which handler the observed value is passed to.
    public final int kind;
    public final Button button;

    public ButtonEnabledObserver(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void onChanged(Object enabled) {
        switch (this.kind) {
            case 0:
                // Unboxing throws NullPointerException if the observed Boolean is null, so the
                // button's state is left as it was.
                boolean booleanValue = (Boolean)enabled;
                this.button.setEnabled(booleanValue);
                return;
            case 1:
                DialogMerger.showButton(this.button, (Boolean)enabled);
                return;
        }
    }
}
