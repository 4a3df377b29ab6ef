/*
 * Feeds observed values into a ViewModelMergerDB. Kind 0 casts the value to List for
 * observeMessagesRead, and any other kind casts it to Boolean for observeSuccessRead. The cast happens here,
 * so a value of the wrong type fails with ClassCastException before either handler runs.
 */
package callbacks;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;

public final class MergerDbObserver implements Observer {
    // Selects which handler the observed value is passed to.
    public final int kind;
    public final DialogMerger.ViewModelMergerDB viewModel;

    public MergerDbObserver(DialogMerger.ViewModelMergerDB viewModelMergerDB, int kind) {
        this.kind = kind;
        this.viewModel = viewModelMergerDB;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                this.viewModel.observeMessagesRead((List)value);
                return;
            default:
                this.viewModel.observeSuccessRead((Boolean)value);
                return;
        }
    }
}
