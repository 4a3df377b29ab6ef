/*
 * Reuses the queue save screen but disables the client text view, so the client cannot be
 * re-chosen.
 */
package ru.lorvelin.clientBaseNeo.models.queue.save;

import android.widget.TextView;

import ru.lorvelin.clientBaseNeo.R;

//выбор клиента недоступен
public class SaveQueueClientEnableActivity extends SaveQueueActivity {

    @Override
    public void setupView() {
        super.setupView();
        TextView textView = findViewById(R.id.textViewSelectClient);
        textView.setEnabled(false);
    }
}
