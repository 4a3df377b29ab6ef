/*
 * Accessibility delegate that adds a custom select action, with id action_multi_select and a label
 * from R.string.select, to the host view's node info. When that action is performed, it calls the
 * supplier and returns its Boolean as the handled flag. All other actions go to the default
 * handling.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;

public class DelegatSelection extends View.AccessibilityDelegate {
    private final Resources resources;
    private final Supplier<Boolean> supplier;


    public DelegatSelection(final Resources resources,
                             Supplier<Boolean> supplier)
      {
        this.resources = resources;
        this.supplier = supplier;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // Добавляем пользовательское действие выбора.
        info.addAction(
                new AccessibilityNodeInfo.AccessibilityAction(R.id.action_multi_select,
                        resources.getString(R.string.select)));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == R.id.action_multi_select) {

            // The supplier carries out the selection; its Boolean is unboxed, so a null result
            // throws NullPointerException.
            return  supplier.get();

        }

        // Используем стандартное поведение, если действие не распознано.
        return super.performAccessibilityAction(host, action, args);
    }

}
