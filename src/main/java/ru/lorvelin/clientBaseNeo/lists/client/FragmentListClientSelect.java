/*
 * Client list used to pick a client and return it to the calling activity. Tapping an item, or
 * creating a client through the add button, finishes the activity with RESULT_OK and an intent
 * that carries the chosen client through Deliverer.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivity;

/**
 * Выбор клиента в списке.
 */
public class FragmentListClientSelect extends FragmentListClients {

    public static FragmentListClientSelect getInstance() {
        return new FragmentListClientSelect();
    }

    @Override
    public void onBindItemTextView(TextView textView, Client client) {
        // Each item's text view selects its own client when clicked.
        textView.setOnClickListener(v -> selectClient(client));
    }

    public void selectClient(Client client) {
        var deliverer = new Deliverer().setModel(client);
        // The result has to be set before finish() for the caller to receive it.
        requireActivity().setResult(Activity.RESULT_OK, deliverer.getIntent());
        requireActivity().finish();
    }

    @Override
    public void setupButtonAddClient(Button buttonAddClient) {
        super.setupButtonAddClient(buttonAddClient);
        ActivityLauncherHelper3 helper = new ActivityLauncherHelper3(this, SaveClientActivity.class);
        buttonAddClient.setOnClickListener(v->{
            Deliverer deliverer = new Deliverer().setModel(new Client());
            // The client returned from the save screen is selected at once, which ends this
            // activity.
            helper.launch(deliverer, result -> selectClient(result.getModel(Client.class)), null);
        });
    }
}
