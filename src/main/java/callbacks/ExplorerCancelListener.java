/*
 * Passes a dialog button click, with its dialog and button index, straight to
 * ExplorerActivity.dismissDialog. It holds no state, so one instance can serve any number of
 * dialogs.
 */
package callbacks;

import android.content.DialogInterface;

import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;

public final class ExplorerCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ExplorerActivity.dismissDialog(dialogInterface, i);
    }
}
