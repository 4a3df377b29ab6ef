/*
 * Lets one listener class serve the three buttons of DialogSettingAppearance. Id 0 resets the
 * setting to its default, id 1 shows the keys and any other id saves, each call receiving the
 * clicked view. The dialog field uses the raw type, so its type argument is never checked.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import android.view.View;

// Routes a click to the dialog action chosen by id.
public final class DialogSettingAppearanceClickListener implements View.OnClickListener {
    public final DialogSettingAppearance dialog;

    public final int id;

    public DialogSettingAppearanceClickListener(final DialogSettingAppearance dialog, final int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.id) {
            default: {
                this.dialog.onSaveClick(view);
                break;
            }
            case 1: {
                this.dialog.onKeysClick(view);
                break;
            }
            case 0: {
                this.dialog.onDefaultClick(view);
            }
        }
    }
}
