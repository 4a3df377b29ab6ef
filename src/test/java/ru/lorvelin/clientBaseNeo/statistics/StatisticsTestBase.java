package ru.lorvelin.clientBaseNeo.statistics;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

/** Shared by the Statistics tests and the statistics settings tests: seed a session, open the tab, read a row. */
public abstract class StatisticsTestBase extends AppTestBase {

    /** Rows of the Statistics list, in the order its Adapter builds them. */
    protected static final int NET_INCOME = 0, TOTAL_INCOME = 2, TOTAL_EXPENSES = 3, SESSIONS = 4, ADULTS = 5, CLIENTS = 9;

    /** A birthday that makes the client an adult at any session. */
    protected static final LocalDate ADULT = LocalDate.of(1990, 2, 1);

    protected final Profile profile = new Profile();
    protected MainActivity main;

    /** Profile "Массаж", client Иванов born on the given day, and his session at the given time with a 1500 service. */
    protected Session seed(LocalDateTime time, LocalDate birthday) {
        profile.setName("Массаж");
        Client client = new Client();
        client.setSurname("Иванов");
        client.setBirthday(birthday);
        ServiceTemplate template = new ServiceTemplate();
        template.setName("Массаж спины");
        template.setPrice(1500);
        Session session = new Session();
        session.setDateTime(time);
        session.setIdClient(client.getId());
        session.setIdProfile(profile.getId());
        Service service = new Service(template);
        service.setIdSession(session.getId());
        store(profile, client, template, session, service);
        return session;
    }

    /** Opens the Statistics tab of the main screen and waits until its figures have loaded afresh. */
    protected FragmentStatistic openStatistics() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FragmentStatistic statistic = page(main, R.id.viewPagerSchedule, 8, FragmentStatistic.class);
        waitLoaded();
        return statistic;
    }

    /** Waits, as a user does, until the shown period's figures are loaded and the list is rebuilt from them. */
    protected void waitLoaded() throws InterruptedException {
        ViewModelPeriod period = new ViewModelProvider(main).get(ViewModelPeriod.class);
        waitFor(() -> period.getPeriod().getValue().isLoading() && !period.getIsLoading().getValue());
    }

    protected static TextView row(FragmentStatistic statistic, int position) {
        RecyclerView list = statistic.requireView().findViewById(R.id.list);
        layout(list);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }
}
