/*
 * Packages one of three static ViewModelMergerDB tasks as a Runnable over a single view model.
 * Kind 0 runs runMerge, kind 1 runs runLoad and any other kind runs runFinish. Every kind above 1,
 * and every negative kind, falls to the default branch.
 */
package callbacks;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;

public final class MergerDbRunnable implements Runnable {
    // Selects which view model task is run.
    public final int kind;
    public final DialogMerger.ViewModelMergerDB viewModel;

    public MergerDbRunnable(DialogMerger.ViewModelMergerDB viewModelMergerDB, int i) {
        this.kind = i;
        this.viewModel = viewModelMergerDB;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DialogMerger.ViewModelMergerDB.runMerge(this.viewModel);
                return;
            case 1:
                DialogMerger.ViewModelMergerDB.runLoad(this.viewModel);
                return;
            default:
                DialogMerger.ViewModelMergerDB.runFinish(this.viewModel);
                return;
        }
    }
}
