/*
 * Checkbox that, when useMaterialThemeColors is on, builds a four-state ColorStateList and passes
 * it to setButtonTintList; turning the flag off passes null to it instead. The list combines three
 * colors from MaterialColors.getColor per state through MaterialColors.layer, with the values 1.0,
 * 0.54 and 0.38. It is cached in themeTintList. onAttachedToWindow re-applies it when the flag is
 * set but getButtonTintList returns null.
 */
package app.widget.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public final class MaterialCheckBox extends AppCompatCheckBox {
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

            int controlActivatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int controlNormalColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int materialSurfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] colorStates = new int[COLOR_STATES.length];

            colorStates[0] = MaterialColors.layer(materialSurfaceColor, controlActivatedColor, 1.0f);
            colorStates[1] = MaterialColors.layer(materialSurfaceColor, controlNormalColor, 0.54f);
            colorStates[2] = MaterialColors.layer(materialSurfaceColor, controlNormalColor, 0.38f);
            colorStates[3] = MaterialColors.layer(materialSurfaceColor, controlNormalColor, 0.38f);

            themeTintList = new ColorStateList(COLOR_STATES, colorStates);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {

            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {

            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {

            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
