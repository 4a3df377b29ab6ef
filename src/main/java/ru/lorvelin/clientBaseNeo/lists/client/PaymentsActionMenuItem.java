/*
 * Menu action that settles the debts of the selected clients by creating one payment for each
 * profile where a client's balance is negative. It extends ViewModelDb only to reach getDb and its
 * save method.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.app.Activity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

class PaymentsActionMenuItem extends ViewModelDb implements ActionMenuItem {

    private final List<Client> clients;

    private final Activity activity;

    public PaymentsActionMenuItem(Activity activity, List<Client> listSelected) {
        this.activity = activity;
        this.clients = listSelected;
    }

    // pays off the negative balance of each selected active client in every profile
    @Override
    public void action() {

        if (clients == null || clients.isEmpty()) return;

        List<Payment> payments = new ArrayList<>();

        List<Profile> profiles = getDb().getRepositoryProfiles().getListActiveProfiles()
                .stream()
                .filter(Objects::nonNull)
                .toList();


        for (Client client : clients) {

            // Archival clients are skipped even when selected.
            if (client.isArchivalc()) continue;

            // Written as a negated test, so a client whose allBalance is zero, positive or NaN is
            // skipped, even if one of its profile balances is negative.
            if (!(client.allBalance() < 0)) continue;

            for (Profile profile : profiles) {
                double balance = client.getBalance(profile.getId());
                if (balance < 0) {

                    Payment payment = new Payment();
                    payment.setProfileId(profile.getId());
                    payment.setTime(LocalDateTime.now());
                    payment.setIdClient(client.getId());
                    // The payment covers the debt exactly. A balance of -300 in a profile yields a
                    // payment of 300 for that profile, while a profile at +100 gets none.
                    payment.setAmount(Math.abs(balance));

                    payments.add(payment);
                }
            }
        }

        save(payments);
    }

    private void save(List<Payment> payments) {

        if (!payments.isEmpty()) {
            // Feedback plays only when save reports true. An empty list skips both saving and
            // feedback.
            if (super.save(activity, new ArrayList<>(payments), null)) {
                success();
            }
        }
    }

    private void success() {
        Sound.vibrateDevice(activity);
        Sound.getInstance().payment();
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getMenuItemId() {
        return R.id.action_payment;
    }
}
