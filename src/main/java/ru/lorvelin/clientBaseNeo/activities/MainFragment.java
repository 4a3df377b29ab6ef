/*
 * Gives each main fragment a title as a string resource id, used for tab labels and menu matching.
 */
package ru.lorvelin.clientBaseNeo.activities;

public interface MainFragment {

    int title();
}
