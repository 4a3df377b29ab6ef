/*
 * A client form without the representative picker: once the base view is built, the picker
 * `TextView` is hidden.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.view.View;

import ru.lorvelin.clientBaseNeo.R;

public class SaveClientRepresentiveActivity extends SaveClientActivity {

    @Override
    public void setupView() {
        super.setupView();
        View representativ = findViewById(R.id.textViewAddClientSelectRepresentative);
        representativ.setVisibility(View.GONE);
    }
}
