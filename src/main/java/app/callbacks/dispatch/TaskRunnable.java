/*
 * Runnable that runs one of several actions, chosen by kind, on whatever thread executes it.
 * target and the two arguments are cast to the types that kind expects, so a mismatched
 * combination fails with ClassCastException when run. Kinds 0 to 2 forward to static methods of
 * app screens and models, kinds 3 and 4 work on the objects directly, and any other kind takes the
 * default branch.
 */
package app.callbacks.dispatch;

import D.g;

import U.d_2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.i_2;
import androidx.emoji2.text.k_2;
import androidx.emoji2.text.p_2;
import androidx.fragment.app.F0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.y0_2;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.importAndExport.DialogMerger;
import ru.lorvelin.clientBaseNeo.importAndExport.ReaderOldDb;
import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelSaveImport;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final int kind;

    public TaskRunnable(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;this.target = target;this.firstArg = firstArg;this.secondArg = secondArg;}

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> DbActivity.k((DbActivity) target, (File) firstArg, (TextView) secondArg);
            case 1 -> DialogMerger.ViewModelMergerDB.g((DialogMerger.ViewModelMergerDB) target, (Runnable) firstArg, (Runnable) secondArg);
            case 2 -> ViewModelSaveImport.b((ViewModelSaveImport) target, (Resources) firstArg, (ReaderOldDb) secondArg);
            case 3 -> {
                var task = (g) target;
                var loaderCallback = (d_2) firstArg;
                var executor = (ThreadPoolExecutor) secondArg;
                try {
                    // Any Throwable from this block, including the RuntimeException raised when
                    // d_2.j yields null, is handed to loaderCallback.B, and the executor is then
                    // shut down so it accepts no more work.
                    var emojiCompat = d_2.j( (Context) task.g);
                    if (emojiCompat == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    var loader = (p_2) (i_2) emojiCompat.b;
                    // The executor is stored while holding loader.i's monitor, before w is called
                    // with a k_2 that wraps the same executor.
                    synchronized (loader.i) {
                        loader.k = executor;
                    }
                    ((i_2) emojiCompat.b).w(new k_2(loaderCallback, executor));
                } catch (Throwable t) {
                    loaderCallback.B(t);
                    executor.shutdown();
                }
            }
            case 4 -> {
                var container = (ViewGroup) target;
                var this_ = (androidx.fragment.app.e_2) secondArg;
                // The view's transition is ended before this_ is passed on through this_.c.a.c.
                container.endViewTransition((View) firstArg);
                this_.c.a.c(this_);
            }
            default -> {
                var task = (androidx.fragment.app.p_2) secondArg;
                androidx.fragment.app.Fragment inFragmentCopy = ((F0_2) target).c;
                Fragment outFragmentCopy = ((F0_2) firstArg).c;
                y0_2 impl = t0_2.a;

                // task.o decides whether the outgoing or the incoming fragment is asked for its
                // enter transition callback.
                if (task.o) {
                    outFragmentCopy.getEnterTransitionCallback();
                } else {
                    inFragmentCopy.getEnterTransitionCallback();
                }
            }
        }
    }
}
