/*
 * Base for every statistics row, holding the Context and Statistic that each row reads from. It
 * declares the text, accessibility delegate, long-press and tap hooks that subclasses fill in, and
 * shares one clipboard helper among them.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.lorvelin.clientBaseNeo.app.Sound;

abstract class ItemStatistic {
    private final Context context;
    private final Statistic statistic;

    public ItemStatistic(Context context, Statistic statistic) {
        this.context = context;
        this.statistic = statistic;
    }

    public Context getContext() {
        return context;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    abstract public String getText();
    abstract public View.AccessibilityDelegate getDelegat();
    abstract public boolean longClick();
    abstract public void onClick();

    /**
     * Puts data on the system clipboard as plain text, vibrates the device through Sound, and
     * shows a short toast that echoes the copied value. The long-press handlers of the amount rows
     * call it.
     */
    public void copyClipboard(String data) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("метка", data);
        clipboard.setPrimaryClip(clip);
        Sound.vibrateDevice(context);
        Toast.makeText(context, "скопировано " + data, Toast.LENGTH_SHORT).show();
    }
}
