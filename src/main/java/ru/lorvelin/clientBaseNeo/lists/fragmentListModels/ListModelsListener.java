/*
 * Binds list rows and handles toolbar menu clicks for FragmentListModels; the kind chooses only
 * how rows are bound.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModels;
import ru.lorvelin.clientBaseNeo.models.Model;

public final class ListModelsListener
implements AdapterListModels.ListenListModels,
Toolbar.OnMenuItemClickListener {
    public final int kind;
    public final FragmentListModels fragment;

    public ListModelsListener(FragmentListModels fragmentListModels, int kind) {
        this.kind = kind;
        this.fragment = fragmentListModels;
    }

    @Override
    public void onBindItem(View view, Model model) {
        // Kind 0 binds a TextView row; any other kind treats the view as a CheckBox, so a
        // mismatched view throws ClassCastException.
        switch (this.kind) {
            case 0: {
                this.fragment.onBindItemTextView((TextView)view, model);
                return;
            }
            default: {
                this.fragment.onBindItemCheckBox((CheckBox)view, model);
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Ignores kind: every instance routes menu clicks to the fragment's action list.
        return FragmentListModels.onMenuItemSelected(this.fragment, menuItem);
    }
}
