/*
 * Exercises the client card activity under Robolectric. It covers the info rows, the contact
 * panel's call, SMS, Telegram and WhatsApp buttons, and row taps that open linked cards and the
 * queue form. It also covers archiving and restoring, and an info page that the pager drops while
 * the client changes. Clients are created through the base class and, for checks of saved state,
 * reread from the repository by id. Info rows appear only after the info list's adapter fills, so
 * each read first waits for that.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.client.ClientsTestBase;
import ru.lorvelin.clientBaseNeo.lists.client.DialogListArchivalClients;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueClientEnableActivity;

public class CardClientActivityTest extends ClientsTestBase {

    /** Tap a client in the list: the card shows the name and balance; with CALL_PHONE granted "Call" dials the number. */
    @Test
    public void cardShowsTheClientAndCalls() throws Exception {
        Client ivanov = client("Иванов", "Иван", "+79123456789");
        // The session made from -1 and 1000 must appear on the card as an overall balance of
        // -1000.0.
        session(ivanov, -1, 1000);
        // CALL_PHONE is granted before the card opens, so Call dials at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        CardClientActivity card = openCard(ivanov);
        List<String> rows = infoRows(card);
        // Row 0 holds the full name; trim drops any spacing around it.
        assertEquals("Иванов Иван", rows.get(0).trim());
        assertTrue(rows.contains(card.getString(R.string.all_balance) + ": -1000.0"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.panel_communacation).getVisibility());

        card.findViewById(R.id.buttonCall).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+79123456789", call.getDataString());
    }

    /** SMS, Telegram (installed or not) and WhatsApp open links to the chosen number; a denied call asks and names it; no phones hides the panel. */
    @Test
    public void contactPanelOpensLinksForTheChosenNumber() throws Exception {
        Client ivanov = client("Иванов", "Иван", "+79123456789", "+79990001122");
        CardClientActivity card = openCard(ivanov);
        // Called for its wait, so the spinner and panel are used only after the info tab has
        // filled.
        infoRows(card);
        ((Spinner) card.findViewById(R.id.spinnerListtNumbers)).setSelection(1);
        card.findViewById(R.id.buttonSMS).performClick();
        assertEquals("smsto:+79990001122", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.buttonTelegram).performClick();
        // With no Telegram package installed, the card shows this toast and still opens the web
        // link.
        assertEquals("Telegram не установлен", ShadowToast.getTextOfLatestToast());
        assertEquals("https://t.me/+79990001122", shadowOf(card).getNextStartedActivity().getDataString());
        // Installing a package under that name in the shadow package manager switches the button
        // to a tg resolve link aimed at that package. The plus is dropped, so +79990001122 becomes
        // phone=79990001122.
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(card.getPackageManager()).installPackage(telegram);
        card.findViewById(R.id.buttonTelegram).performClick();
        Intent tg = shadowOf(card).getNextStartedActivity();
        assertEquals("tg://resolve?phone=79990001122", tg.getDataString());
        assertEquals("org.telegram.messenger", tg.getPackage());
        card.findViewById(R.id.buttonWhatsApp).performClick();
        // WhatsApp goes through a chooser, so the link is read from the wrapped intent in
        // EXTRA_INTENT, again without the plus.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://wa.me/79990001122", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        // Once CALL_PHONE is denied, Call must request it instead of dialling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CALL_PHONE);
        card.findViewById(R.id.buttonCall).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertEquals(List.of(CALL_PHONE), List.of(request.requestedPermissions));
        // Earlier started intents are cleared so that the null check below sees only what the
        // denial started.
        shadowOf(card).clearNextStartedActivities();
        // A denied result must show a toast starting with the permission text and start no call.
        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(card.getString(R.string.permission_requeest)));
        assertNull(shadowOf(card).getNextStartedActivity());

        // A client without phone numbers has the communication panel hidden.
        CardClientActivity noPhones = openCard(client("Петрова", "Анна"));
        infoRows(noPhones);
        assertEquals(View.GONE, noPhones.findViewById(R.id.panel_communacation).getVisibility());
    }

    /** The representative's row opens her card, her ward's row opens his, and the queue row of an unqueued client opens the queue form. */
    @Test
    public void rowsOpenRepresentativeWardAndQueue() throws Exception {
        Client petrova = client("Петрова", "Анна");
        Client ivanov = ward(petrova, "Иванов", "Иван");
        CardClientActivity card = openCard(ivanov);
        // The representative row is her label, a space and her full name, matched after trim.
        tapRow(card, card.getString(R.string.add_client_view_representative1) + " Петрова Анна");
        // The card opened by the tap must carry Petrova's id, read back through Deliverer from its
        // intent.
        assertEquals(petrova.getId(), new Deliverer().setIntent(next(card, CardClientActivity.class).getIntent()).getIdModel());
        // For a client not in the waiting list, this row must open SaveQueueClientEnableActivity.
        tapRow(card, card.getString(R.string.list_wait_1) + ": " + card.getString(R.string.now));
        next(card, SaveQueueClientEnableActivity.class);

        CardClientActivity representative = openCard(petrova);
        // The wards label is joined to the ward's name with no space, unlike the representative
        // row.
        tapRow(representative, card.getString(R.string.wards) + "Иванов Иван");
        assertEquals(ivanov.getId(), new Deliverer().setIntent(next(representative, CardClientActivity.class).getIntent()).getIdModel());
    }

    /** Card → "В архив": the client leaves the list; the list's archive button opens the archive, whose "Вернуть из архива" restores it. */
    @Test
    public void archiveAndRestoreFromTheArchiveDialog() throws Exception {
        Client ivanov = client("Иванов", "Иван");
        CardClientActivity card = openCard(ivanov);
        clickMenu(card, R.string.send_to_archive);
        // Reread from the repository, so the archive flag checked is the saved one.
        assertTrue(stored(ivanov).isArchivalc());

        FragmentListClients list = openClients();
        // The archived client no longer appears among the active list's rows.
        assertEquals(List.of(), rows(list.requireView().findViewById(R.id.list)));
        DialogListArchivalClients dialog = openArchive(list);
        RecyclerView archived = dialog.requireView().findViewById(R.id.list);
        assertEquals(1, archived.getAdapter().getItemCount());
        // A long press opens an AlertDialog list, and item 0 of that list restores the client.
        rows(archived).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Restoring closes the archive dialog; the test polls until it is no longer added.
        waitFor(() -> !dialog.isAdded());

        assertFalse(stored(ivanov).isArchivalc());
        RecyclerView active = list.requireView().findViewById(R.id.list);
        // The active list refills after the restore, so its count is awaited rather than read at
        // once.
        waitFor(() -> active.getAdapter().getItemCount() == 1);
        assertEquals(1, rows(active).size());
    }

    /** An archived client's card offers only restore and delete, restores from its menu, and takes no new session while archived. */
    @Test
    public void archivedCardRestoresFromItsMenu() throws Exception {
        Client ivanov = client("Иванов", "Иван");
        CardClientActivity card = openCard(ivanov);
        clickMenu(card, R.string.send_to_archive);
        // Adding a session to an archived client must throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> session(stored(ivanov), 1, 1000));
        // A fresh MenuBuilder passed to onCreateOptionsMenu shows what the archived card offers
        // without the toolbar: its first two items are restore and delete.
        MenuBuilder menu = new MenuBuilder(card);
        card.onCreateOptionsMenu(menu);
        assertEquals(List.of(card.getString(R.string.restore_from_archive), card.getString(R.string.delete)),
                List.of(menu.getItem(0).getTitle().toString(), menu.getItem(1).getTitle().toString()));
        clickMenu(card, R.string.restore_from_archive);
        assertFalse(stored(ivanov).isArchivalc());
    }

    /** With the Notes tab shown the info page is dropped; archiving from the menu crashes no worker, and the info tab shows the change. */
    @Test
    public void infoTabFollowsAChangeMadeWhileItsPageIsDropped() throws Exception {
        CardClientActivity card = openCard(client("Иванов", "Иван"));
        infoRows(card);
        FragmentCardClient info = fragment(card, FragmentCardClient.class);
        // Paging to 1, 2 and then 3 takes the pager far enough from page 0 that the info fragment
        // is removed, as isAdded confirms.
        for (int i = 1; i <= 3; i++) page(card, R.id.viewPagerSchedule, i, Fragment.class);
        assertFalse(info.isAdded());

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of stopping the run, so a
        // crash in background work during archiving fails the assertion below. The previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            clickMenu(card, R.string.send_to_archive);
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);

        // Returning to page 0 shows a new info fragment, whose first row must end with the
        // archived marker from the change made while the page was gone.
        page(card, R.id.viewPagerSchedule, 0, FragmentCardClient.class);
        settle();
        assertTrue(infoRows(card).get(0).endsWith(", " + card.getString(R.string.client_archivel)));
    }

    /**
     * Looks the client up again by id, so checks see stored state rather than the in-memory
     * object.
     */
    private static Client stored(Client client) {
        return DbManager.getInstance().getDb().getRepositoryClients().getById(client.getId());
    }

    private static void tapRow(CardClientActivity card, String text) throws InterruptedException {
        // Clicks the first info row whose trimmed text equals text; orElseThrow fails the test
        // when none does.
        rows(infoList(card)).stream().filter(row -> row.getText().toString().trim().equals(text)).findFirst().orElseThrow().performClick();
    }

    private static List<String> infoRows(CardClientActivity card) throws InterruptedException {
        return rows(infoList(card)).stream().map(row -> row.getText().toString()).toList();
    }

    /** Waits for the rows of the card's info tab. */
    private static RecyclerView infoList(CardClientActivity card) throws InterruptedException {
        // Takes the first FragmentCardClient attached to the card, so the info page must be
        // currently added.
        Fragment info = card.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentCardClient).findFirst().orElseThrow();
        RecyclerView list = info.requireView().findViewById(R.id.list);
        // Rows arrive after the fragment's view exists, so the adapter count is polled; a card
        // that never fills never satisfies it.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }
}
