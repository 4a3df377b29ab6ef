/*
 * Checkbox that, when useMaterialThemeColors is on, builds a four-state ColorStateList and passes
 * it to b_2.c; turning the flag off passes null to b_2.c instead. The list combines three colors
 * from y_2.e per state through y_2.h, with the values 1.0, 0.54 and 0.38. It is cached in
 * themeTintList. onAttachedToWindow re-applies it when the flag is set but b_2.a returns null.
 */
package app.widget.checkbox;

import R.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import k.E_2;
import k.y_2;

public final class MaterialCheckBox extends E_2 {
    /**
     * Rows cover every enabled/checked combination. A ColorStateList uses the first row that
     * matches, and row i pairs with colorStates[i].
     */
    public static final int[][] COLOR_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}
};
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use only, so later calls reuse the same list even if the colors would now
        // differ.
        if (themeTintList == null) {

            int controlActivatedColor = y_2.e(this, 2130968823);
            int controlNormalColor = y_2.e(this, 2130968842);
            int materialSurfaceColor = y_2.e(this, 2130968864);

            int[] colorStates = new int[COLOR_STATES.length];

            colorStates[0] = y_2.h(materialSurfaceColor, 1.0f, controlActivatedColor);
            colorStates[1] = y_2.h(materialSurfaceColor, 0.54f, controlNormalColor);
            colorStates[2] = y_2.h(materialSurfaceColor, 0.38f, controlNormalColor);
            colorStates[3] = y_2.h(materialSurfaceColor, 0.38f, controlNormalColor);

            themeTintList = new ColorStateList(COLOR_STATES, colorStates);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors && b_2.a(this) == null) {

            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {

            b_2.c(this, getMaterialThemeColorsTintList());
        } else {

            b_2.c(this, null);
        }
    }
}
