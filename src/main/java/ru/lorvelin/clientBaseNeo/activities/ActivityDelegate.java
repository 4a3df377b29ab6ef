/*
 * Serves one target object to two callbacks. onConfigureTab(tab, position) treats it as an Adapter for
 * configureTab, and onMenuItemClick treats it as a MainActivity; the wrong type throws
 * ClassCastException.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class ActivityDelegate implements TabLayoutMediator.TabConfigurationStrategy, Toolbar.OnMenuItemClickListener
{
    public final Object target;

    public ActivityDelegate(final Object target) {
        this.target = target;
    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
        MainActivity.configureTab((Adapter)this.target, tab, position);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        return MainActivity.dispatchMenuItemClick((MainActivity)this.target, menuItem);
    }
}
