/*
 * Menu action for a batch of selected clients that asks whether to archive or delete them.
 * action() does nothing for a null or empty list and otherwise shows a dialog listing each
 * client's display name. The archive choice hands the same list to SendToArchivalActionMenuItem.
 * The delete choice passes the clients as a set to the inherited save(), and the vibration and
 * sound play only when that returns true.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

/**
 * Удаление списка клиентов
 */
public class DeleteListClientsActionMenuItem extends ViewModelDb implements ActionMenuItem {

    private final Activity activity;
    private final List<Client> clients;

    public DeleteListClientsActionMenuItem(Activity activity, List<Client> clients) {
        this.activity = activity;
        this.clients = clients;
    }

    @Override
    public void action() {
        if (clients == null || clients.isEmpty()) return;
        showDialogDelete();
    }

    @Override
    public int getMenuItemId() {
        return R.id.action_delete;
    }

    private void showDialogDelete() {
        var b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.dialog_title_delete_list_clients);
        b.setItems(getItems(), null);
        b.setPositiveButton(R.string.cancel, null);
        b.setNegativeButton(R.string.send_to_archive, (DialogInterface dialog, int which) -> sendToArchival());
        // Кнопка удаления задаётся нейтральной кнопкой диалога
        b.setNeutralButton(R.string.delete, (DialogInterface dialog, int which) -> delete());
        b.show();
    }

    /**
     * Names appear in list order, one entry per client.
     */
    private String[] getItems() {
        return clients.stream().map(client -> client.getDisplay().appearanceName()).toArray(String[]::new);
    }

    private void sendToArchival() {
        var a = new SendToArchivalActionMenuItem(activity, clients);
        a.action();
    }

    private void delete() {
        // Copying into a HashSet drops clients that are equal under Client's equals before they
        // reach save().
        Set<Client> clientsSet = new HashSet<>(clients);
        if (save(activity, null, clientsSet)) {
            successSound();
        }
    }

    private void successSound() {
        Sound.vibrateDevice(activity);
        Sound.getInstance().deleted();
    }

    @Override
    public void refresh() {

    }
}
