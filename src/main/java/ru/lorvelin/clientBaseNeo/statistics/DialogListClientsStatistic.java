/*
 * Shows a dialog that lists the clients in the statistic held by the activity-scoped
 * ViewModelPeriod and sorts them by the choice made in a spinner. The spinner's position is
 * restored from and saved to SettingClientStatisticsSortSelection. The inner Adapter copies each
 * client's sessions and payments from that Statistic and precomputes rounded sums, which both the
 * row text and the comparators read. Sorting runs on a single background thread, and the list is
 * then refreshed on the UI thread. The spinner must be set up before the adapter, because
 * Adapter.sort reads the spinner's selected position.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter.ViewHolder;
import ru.lorvelin.clientBaseNeo.cards.client.AmountOrPriceFunction;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingClientStatisticsSortSelection;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DialogListClientsStatistic extends DialogBasic {

    /**
     * Created with the dialog so that the spinner listener and initRecyclerView work on the same
     * instance.
     */
    private final Adapter adapter = new Adapter();
    /**
     * Obtained from the activity's ViewModelProvider, so it holds the Statistic that
     * FragmentStatistic stored with setStatistic.
     */
    private ViewModelPeriod period;
    /**
     * Stays false until the first onItemSelected call, so the selection Android reports when the
     * listener is attached is not saved again and does not trigger a second sort.
     */
    private boolean userClickSpinner = false;
    private Spinner spinner;

    public static DialogListClientsStatistic getInstance() {
        return new DialogListClientsStatistic();
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // Fills the adapter's lists and maps before it is attached, so getItemCount is already
        // right on the first layout.
        adapter.setClients();
        recyclerView.setAdapter(adapter);
    }

    private void initSpinner(Spinner spinner) {
        this.spinner = spinner;
        // The position of each entry in R.array.sort_clients_statistic is the case number that
        // Adapter.sort switches on, from 0 to 3.
        spinner.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sort_clients_statistic)));
        // Restores the saved sort position before the listener exists, so restoring it never
        // writes the setting back.
        spinner.setSelection(getPreferences().getSetting(SettingClientStatisticsSortSelection.class).getClientStatisticsSort());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Сохранение выбора сортировки клиентов
            private void saveSortListClient(int selectedItem) {
                final SettingClientStatisticsSortSelection setting = getPreferences().getSetting(SettingClientStatisticsSortSelection.class);
                setting.setClientStatisticsSort(selectedItem);
                getPreferences().saveSoundAndVibrate(setting);
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userClickSpinner) {
                    // The chosen position is stored before sorting, so the dialog reopens with the
                    // same order.
                    saveSortListClient(position);
                    // Asks for accessibility focus on the spinner so the focus stays on the
                    // control the user just changed.
                    spinner.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    // Runs the sort without reloading data, because the sums are already cached in
                    // the adapter's maps.
                    adapter.sortAcync();
                }
                userClickSpinner = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // pass
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list_clients_statistic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity as the scope, so this dialog sees the same ViewModelPeriod instance
        // that FragmentStatistic fills.
        period = new ViewModelProvider(requireActivity()).get(ViewModelPeriod.class);

        // Must run before initRecyclerView, because setClients calls sortAcync, which reads the
        // spinner field.
        initSpinner(view.findViewById(R.id.spinner));
        initRecyclerView(view.findViewById(R.id.list));
    }

    @Override
    public void onDestroy() {
        adapter.executor.shutdown();
        super.onDestroy();
    }

    /**
     * Адаптер списка клиентов статистики
     */
    @SuppressWarnings("unchecked")
    public class Adapter extends RecyclerView.Adapter<ViewHolder<TextView>> implements DbProvider {

        /**
         * Client ids in display order; the UI thread replaces its contents with each sorted copy,
         * and rows are bound by position from it.
         */
        private final List<String> clients = new ArrayList<>();
        /**
         * Sessions per client id, copied from the Statistic; a client without an entry counts as
         * zero sessions.
         */
        private final Map<String, List<Session>> clientListSessions = new HashMap<>();
        private final Map<String, List<Payment>> clientListPayments = new HashMap<>();
        /**
         * Cached, rounded session totals per client id, read by getText and comparePriceSessions.
         */
        private final Map<String, Double> calcPriceSessions = new HashMap<>();
        /**
         * Cached, rounded payment totals per client id, read by getText and
         * comparePaymentsAmounts.
         */
        private final Map<String, Double> calcPaymentsAmounts = new HashMap<>();
        /**
         * A single thread, so sorts requested in quick succession run one after another in the
         * order they were submitted.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        // Вычисление стоимости сеанса
        private void sumSessionPrices(String key, List<Session> sessions) {
            // Rounds the total once here, so the displayed value and the value the comparator
            // sorts by are the same.
            final double sum = sessions.stream().mapToDouble(new AmountOrPriceFunction(1)).sum();
            calcPriceSessions.put(key, Statistics.roundToTwoDecimalPlaces(sum));
        }

        // Вычисление платежей
        private void sumPayments(String key, List<Payment> payments) {
            final double sum = payments.stream().mapToDouble(new AmountOrPriceFunction(0)).sum();
            calcPaymentsAmounts.put(key, Statistics.roundToTwoDecimalPlaces(sum));
        }

        @NonNull
        @Override
        public ViewHolder<TextView> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_view, parent, false);
            return new ViewHolder<>(view);
        }

        // Формировка текста для представления
        private String getText(Client client) {
            // A null client is a listed id that the repository no longer resolves, so the row
            // shows the deleted-client text.
            if (client == null) return getString(R.string.client_delete);
            final DisplayClient display = client.getDisplay();
            // Joins the parts with ", ", for example name, age, "3 sessions", "sum: 1500.0",
            // "payments: 1200.0"; ids missing from a map show 0 and 0.0.
            return new StringJoiner(", ")
                    .add(display.appearanceNameArchivelStatus())
                    .add(display.age())
                    .add(clientListSessions.getOrDefault(client.getId(), Collections.emptyList()).size() + " " + getString(R.string.sessions_1))
                    .add(getString(R.string.sum_1) + ": " + calcPriceSessions.getOrDefault(client.getId(), 0.0))
                    .add(getString(R.string.payments_4) + ": " + calcPaymentsAmounts.getOrDefault(client.getId(), 0.0))
                    .toString();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder<TextView> holder, int position) {
            // The client is looked up on every bind, so the text reflects the repository's current
            // state and may be null.
            final Client client = getDb().getRepositoryClients().getById(clients.get(position));
            holder.view.setText(getText(client));
            // The listener captures the client from this bind; openCardClient ignores a null
            // client, so rows for deleted clients do nothing when tapped.
            holder.view.setOnClickListener(view -> openCardClient(client));
        }

        // Компоратор для сортировки по количеству сеансов
        int compareSessionCounts(String key1, String key2) {
            final int size1 = clientListSessions.getOrDefault(key1, Collections.emptyList()).size();
            final int size2 = clientListSessions.getOrDefault(key2, Collections.emptyList()).size();
            // The arguments are swapped to give descending order: with 5 sessions against 2,
            // Integer.compare(2, 5) is -1, so the client with 5 comes first.
            return Integer.compare(size2, size1);
        }

        // Компоратор для сортировки по сумме сеансов
        int comparePriceSessions(String key1, String key2) {
            final double value1 = calcPriceSessions.getOrDefault(key1, 0.0);
            final double value2 = calcPriceSessions.getOrDefault(key2, 0.0);
            // Descending by session total; ids with no sessions count as 0.0 and so end up last.
            return Double.compare(value2, value1);
        }

        // Компоратор для сортировки по сумме платежей
        int comparePaymentsAmounts(String key1, String key2) {
            final double value1 = calcPaymentsAmounts.getOrDefault(key1, 0.0);
            final double value2 = calcPaymentsAmounts.getOrDefault(key2, 0.0);
            // Descending by payment total; ids without payments count as 0.0 and so go to the end.
            return Double.compare(value2, value1);
        }

        // Открытие карты клиента
        private void openCardClient(Client client) {
            if (client == null) {
                return;
            }
            // The client travels inside the Intent built by Deliverer, and the target class is set
            // afterwards to CardClientActivity.
            final Intent intent = new Deliverer().setModel(client).getIntent();
            intent.setClass(requireActivity(), CardClientActivity.class);
            startActivity(intent);
        }

        // Поиск минимальной даты для статистики клиента
        private LocalDateTime searchMinDateTime(String key) {
            // Takes element 0 as the earliest date, so this relies on each stored list being
            // ordered with its earliest entry first.
            final LocalDateTime dtSessions = clientListSessions.containsKey(key) ? clientListSessions.get(key).get(0).getDateTime() : null;
            final LocalDateTime dtPayments = clientListPayments.containsKey(key) ? clientListPayments.get(key).get(0).getTime() : null;

            if (dtSessions == null && dtPayments == null) {
                return null;
            } else if (dtSessions == null) {
                return dtPayments;
            } else if (dtPayments == null) {
                return dtSessions;
            }

            // When both dates are equal, isBefore is false and the payment date is returned, which
            // is the same instant.
            return dtSessions.isBefore(dtPayments) ? dtSessions : dtPayments;
        }

        // Установка статистик
        private void setClients() {
            // When no statistic has been stored yet, the lists stay empty and nothing is sorted.
            final Statistic statistic = period.getStatistic();
            if (statistic != null) {
                clients.addAll(statistic.getClients());
                clientListSessions.putAll(statistic.getClientListSessions());
                clientListPayments.putAll(statistic.getClientListPayments());
                // Sums must exist before sortAcync, because the price and payment comparators read
                // them.
                clientListSessions.forEach(this::sumSessionPrices);
                clientListPayments.forEach(this::sumPayments);
                sortAcync();
            }
        }

        // Сортировка
        private void sort(List<String> list) {
            // Position 0 sorts by earliest activity date, 1 by session count, 2 by session total
            // and 3 by payment total; any other position leaves the order unchanged.
            switch (spinner.getSelectedItemPosition()) {
                case 0 -> list.sort((key1, key2) -> sortDate(key1, key2));
                case 1 -> list.sort(this::compareSessionCounts);
                case 2 -> list.sort(this::comparePriceSessions);
                case 3 -> list.sort(this::comparePaymentsAmounts);
            }
        }

        // Сравнение дат
        int sortDate(String key1, String key2) {
            // Null ids go after every non-null id, and two null ids count as equal.
            if (key1 == null && key2 == null) {
                return 0;
            }
            if (key1 == null) {
                return 1;
            }
            if (key2 == null) {
                return -1;
            }

            final LocalDateTime min1 = searchMinDateTime(key1);
            final LocalDateTime min2 = searchMinDateTime(key2);
            // Clients with neither sessions nor payments go after every client that has a date.
            if (min1 == null && min2 == null) {
                return 0;
            }
            if (min1 == null) {
                return 1;
            }
            if (min2 == null) {
                return -1;
            }
            // Ascending order, so the client with the oldest first session or payment comes first.
            return min1.compareTo(min2);
        }

        @Override
        public int getItemCount() {
            return clients.size();
        }

        public void sortAcync() {
            // The sort runs on the executor thread; notifyDataSetChanged is then posted to the UI
            // thread, because RecyclerView must be updated there.
            final List<String> snapshot = new ArrayList<>(clients);
            final Activity activity = requireActivity();
            executor.execute(() -> {
                Adapter.this.sort(snapshot);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clients.clear();
                        clients.addAll(snapshot);
                        Adapter.this.notifyDataSetChanged();
                    }
                });
            });
        }

    }

}
