package callbacks;

import android.content.DialogInterface;

import java.io.File;

import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;

/**
 * Binds a dialog button click to one file-confirmation handler in ExplorerActivity, carrying the
 * activity and the File chosen when the listener was built. Kind 0 calls confirmDelete and any
 * other kind calls confirmMergen. Both receive the dialog and the clicked button index unchanged.
 */
public final class ExplorerFileClickListener implements DialogInterface.OnClickListener {
    // Selects which confirmation handler is called.
    public final int kind;
    public final ExplorerActivity activity;
    public final File file;

    public ExplorerFileClickListener(ExplorerActivity explorerActivity, File file, int kind) {
        this.kind = kind;
        this.activity = explorerActivity;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ExplorerActivity.confirmDelete(this.activity, this.file, dialogInterface, i);
                return;
            default:
                ExplorerActivity.confirmMergen(this.activity, this.file, dialogInterface, i);
                return;
        }
    }
}
