/*
 * Menu action that moves the selected clients to the archive by setting their archival flag and
 * saving them in one call.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

public class SendToArchivalActionMenuItem extends ViewModelDb implements ActionMenuItem {

    private final List<Client> clients;

    private final Activity activity;

    public SendToArchivalActionMenuItem(Activity activity, List<Client> listSelected) {
        this.activity = activity;
        this.clients = listSelected;
    }

    @Override
    public void action() {

        if (clients == null || clients.isEmpty()) return;

        // The flag is set on the selected objects themselves before saving, so they carry it even
        // if the save does not go through.
        clients.forEach(client -> client.setArchivalc(true));

        save(activity, new ArrayList<>(clients), null);

        // Vibration runs whatever save returns.
        Sound.vibrateDevice(activity);
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getMenuItemId() {
        return R.id.action_archival;
    }
}
