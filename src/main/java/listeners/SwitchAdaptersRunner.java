/*
 * A Runnable that runs one SwitchAdapters step on the given instance: kind 0 refreshes the
 * adapters, 1 filters the models, and any other value applies sorting.
 */
package listeners;

import ru.lorvelin.clientBaseNeo.adaptersListModels.SwitchAdapters;

public final class SwitchAdaptersRunner implements Runnable {

    public final int kind;
    public final SwitchAdapters switchAdapters;

    public SwitchAdaptersRunner(SwitchAdapters switchAdapters, int kind) {

        this.kind = kind;
        this.switchAdapters = switchAdapters;

    }

    @Override
    public final void run() {

        // Negative kinds fall through to applySort as well.
        switch (this.kind) {
            case 0 -> SwitchAdapters.refreshAdapters(switchAdapters);
            case 1 -> SwitchAdapters.filterModels(switchAdapters);
            default -> SwitchAdapters.applySort(switchAdapters);
        }

    }
}
