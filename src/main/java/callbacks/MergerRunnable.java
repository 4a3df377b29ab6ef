/*
 * Wraps one of two DialogMerger steps as a Runnable bound to a single dialog. Kind 0 calls
 * success and any other kind calls failed, so a caller can post either step without a
 * separate class.
 */
package callbacks;

import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;

public final class MergerRunnable implements Runnable {
    // Selects which dialog task is run.
    public final int kind;
    public final DialogMerger merger;

    public MergerRunnable(DialogMerger dialogMerger, int kind) {
        this.kind = kind;
        this.merger = dialogMerger;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.merger.success();
                return;
            default:
                this.merger.failed();
                return;
        }
    }
}
