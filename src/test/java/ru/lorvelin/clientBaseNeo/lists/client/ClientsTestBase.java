package ru.lorvelin.clientBaseNeo.lists.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivity;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivitySpinner;

/** What the client tests share: a profile, seeded clients with sessions and payments, the Clients tab and its rows. */
public abstract class ClientsTestBase extends AppTestBase {

    protected Profile profile;

    @Before
    public void storeProfile() {
        profile = new Profile();
        profile.setName("Массаж");
        store(profile);
    }

    /** Stores a client with these names and phones (the first one primary). */
    protected static Client client(String surname, String name, String... numbers) {
        Client client = new Client();
        client.setSurname(surname);
        client.setName(name);
        List<Model> models = new ArrayList<>(List.of(client));
        for (String number : numbers) {
            Phone phone = new Phone();
            phone.setIdClient(client.getId());
            phone.setNumber(RuntimeEnvironment.getApplication(), number);
            phone.setPrimary(models.size() == 1);
            models.add(phone);
        }
        store(models.toArray(new Model[0]));
        return client;
    }

    /** Stores a client whose representative is the given one. */
    protected static Client ward(Client representative, String surname, String name) {
        Client ward = client(surname, name);
        ward.setRepresentative_id(representative.getId());
        store(ward);
        return ward;
    }

    /** Stores a session of the client at 10:00, days from today, with one service at this price. */
    protected Session session(Client client, int days, double price) {
        Session session = new Session();
        session.setIdClient(client.getId());
        session.setIdProfile(profile.getId());
        session.setDateTime(LocalDate.now().plusDays(days).atTime(10, 0));
        Service service = new Service();
        service.setIdSession(session.getId());
        service.setName("Массаж спины");
        service.setPrice(price);
        service.setDuration(60);
        store(session, service);
        return session;
    }

    /** Stores yesterday's payment of the client. */
    protected Payment payment(Client client, double amount) {
        Payment payment = new Payment();
        payment.setIdClient(client.getId());
        payment.setProfileId(profile.getId());
        payment.setTime(LocalDateTime.now().minusDays(1));
        payment.setAmount(amount);
        store(payment);
        return payment;
    }

    /** Starts the main screen, opens its Clients tab and waits for the list to load. */
    protected static FragmentListClients openClients() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabLayoutSchedule);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (main.getString(R.string.clients).contentEquals(tabs.getTabAt(i).getText()))
                ((ViewPager2) main.findViewById(R.id.viewPagerSchedule)).setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentListClients fragment = (FragmentListClients) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentListClients).findFirst().orElseThrow();
        TextView count = fragment.requireView().findViewById(R.id.textCountUsers);
        waitFor(() -> count.getText().length() > 0);
        settle();
        return fragment;
    }

    /** Presses the list's archive button (shown once the archive has clients) and waits for the archive's rows. */
    protected static DialogListArchivalClients openArchive(FragmentListClients list) throws InterruptedException {
        View archive = list.requireView().findViewById(R.id.buttonListClientsArchival);
        waitFor(() -> archive.getVisibility() == View.VISIBLE);
        archive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogListArchivalClients dialog = (DialogListArchivalClients) list.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogListArchivalClients).findFirst().orElseThrow();
        RecyclerView rows = dialog.requireView().findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return dialog;
    }

    /** Presses "Добавить" in the Clients tab and starts the client form it opens. */
    protected static SaveClientActivity addForm() throws InterruptedException {
        FragmentListClients list = openClients();
        list.requireView().findViewById(R.id.buttonListClientsAddClient).performClick();
        return next(list.requireActivity(), SaveClientActivitySpinner.class);
    }

    /** Taps the client's row in the Clients tab and starts the card it opens. */
    protected static CardClientActivity openCard(Client client) throws InterruptedException {
        FragmentListClients list = openClients();
        rows(list.requireView().findViewById(R.id.list)).stream()
                .filter(row -> row.getText().toString().startsWith(client.getSurname())).findFirst().orElseThrow().performClick();
        return next(list.requireActivity(), CardClientActivity.class);
    }

    /** Builds a screen's options menu and clicks the item with this title. */
    protected static void clickMenu(Activity activity, int title) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = IntStream.range(0, menu.size()).mapToObj(menu::getItem)
                .filter(i -> activity.getString(title).contentEquals(i.getTitle())).findFirst().orElseThrow();
        menu.performItemAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out and returns its rows' text views. */
    protected static List<TextView> rows(RecyclerView list) {
        layout(list);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_view_holder));
        return rows;
    }
}
