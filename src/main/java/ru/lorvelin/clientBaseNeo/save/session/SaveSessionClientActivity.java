/*
 * Same session screen, but once the parent builds the layout the client label is disabled, so the
 * client cannot be picked there.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.widget.TextView;

import ru.lorvelin.clientBaseNeo.R;

public class SaveSessionClientActivity extends SaveSessionActivity {

    @Override
    public void setupView() {

        super.setupView();

        ((TextView) findViewById(R.id.textViewAddRecordSelectClient)).setEnabled(false);
    }
}
