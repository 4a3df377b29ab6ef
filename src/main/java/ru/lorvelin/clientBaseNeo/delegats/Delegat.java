/*
 * Accessibility delegate that offers custom actions: ids, labels and actions line up by index.
 * Performing one of the ids runs its supplier; any other action gets the default handling.
 */
package ru.lorvelin.clientBaseNeo.delegats;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.function.Supplier;

public class Delegat extends View.AccessibilityDelegate {
    private final int[] ids;
    private final String[] labels;
    private final Supplier<?>[] actions;

    public Delegat(int[] ids, String[] labels, Supplier<?>[] actions) {
        this.ids = ids;
        this.labels = labels;
        this.actions = actions;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        for (int i = 0; i < ids.length; i++)
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(ids[i], labels[i]));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == action) {
                actions[i].get();
                return true;
            }
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
