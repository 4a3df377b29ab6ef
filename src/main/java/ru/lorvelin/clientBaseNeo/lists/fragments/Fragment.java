/*
 * Abstract AndroidX fragment whose subclasses must supply an int through nameFragment.
 */
package ru.lorvelin.clientBaseNeo.lists.fragments;

public abstract class Fragment extends androidx.fragment.app.Fragment {

    public abstract int nameFragment();
}
