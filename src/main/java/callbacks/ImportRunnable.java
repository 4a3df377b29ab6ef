package callbacks;

import android.content.res.Resources;

import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelSaveImport;

/**
 * Wraps one ViewModelSaveImport step as a Runnable. The view model and the Resources it needs are
 * stored at construction, so the step can run later on whatever thread executes it. Kind 0 calls
 * importData, kind 1 saveData and any other kind checkData, each with the same pair.
 */
public final class ImportRunnable implements Runnable {
    // Selects which view model task is run.
    public final int kind;
    public final ViewModelSaveImport viewModel;
    public final Resources resources;

    public ImportRunnable(ViewModelSaveImport viewModelSaveImport, Resources resources, int kind) {
        this.kind = kind;
        this.viewModel = viewModelSaveImport;
        this.resources = resources;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewModelSaveImport.importData(this.viewModel, this.resources);
                return;
            case 1:
                ViewModelSaveImport.saveData(this.viewModel, this.resources);
                return;
            default:
                ViewModelSaveImport.checkData(this.viewModel, this.resources);
                return;
        }
    }
}
