/*
 * Serves one target object to two callbacks. a(tab, position) treats it as an Adapter for
 * configureTab, and onMenuItemClick treats it as a MainActivity; the wrong type throws
 * ClassCastException.
 */
package ru.lorvelin.clientBaseNeo.activities;

import M0.g;
import M0.k_2;

import android.view.MenuItem;

import k.a1_2;

public final class ActivityDelegate implements k_2, a1_2
{
    public final Object target;

    public ActivityDelegate(final Object target) {
        this.target = target;
    }

    @Override
    public void a(final g tab, final int position) {
        MainActivity.configureTab((Adapter)this.target, tab, position);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        return MainActivity.dispatchMenuItemClick((MainActivity)this.target, menuItem);
    }
}
