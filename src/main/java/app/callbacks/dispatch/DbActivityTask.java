/*
 * Runnable bound to a DbActivity and a TextView; when run, it calls DbActivity.showExportFailed for
 * kind 0 and DbActivity.showExportSuccess for any other kind.
 */
package app.callbacks.dispatch;

import android.widget.TextView;

import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;

public final class DbActivityTask implements Runnable {
    public final DbActivity activity;
    public final TextView view;
    public final int kind;

    public DbActivityTask(DbActivity activity,  TextView view, int kind) {
        this.kind = kind;this.activity = activity;this.view = view;}

    @Override
    public final void run() {
        switch (kind){
            case 0 -> DbActivity.showExportFailed(activity, view);
            default -> DbActivity.showExportSuccess(activity, view);
        }

    }


}
