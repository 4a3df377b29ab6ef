/*
 * Packages one of three ViewModelMergerDB tasks as a Runnable over a single view model.
 * Kind 0 runs check, kind 1 runs clearStatusChecked and any other kind runs setStatusChecked. Every kind above 1,
 * and every negative kind, falls to the default branch.
 */
package callbacks;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;

public final class MergerDbRunnable implements Runnable {
    // Selects which view model task is run.
    public final int kind;
    public final DialogMerger.ViewModelMergerDB viewModel;

    public MergerDbRunnable(DialogMerger.ViewModelMergerDB viewModelMergerDB, int kind) {
        this.kind = kind;
        this.viewModel = viewModelMergerDB;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.viewModel.check();
                return;
            case 1:
                this.viewModel.clearStatusChecked();
                return;
            default:
                this.viewModel.setStatusChecked();
                return;
        }
    }
}
