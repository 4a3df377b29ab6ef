/*
 * Base of the app's dialogs: a DialogFragment with access to the database and the preferences,
 * the dialog counterpart of AppActivity.
 */
package ru.lorvelin.clientBaseNeo.dialogs;

import androidx.fragment.app.DialogFragment;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public class DialogBasic extends DialogFragment implements DbProvider, PreferenceProvider {

}
