/*
 * Groups payments into one selectable nested list per profile, with one outer row for each profile
 * name, ordered by the profile's index among the active profiles. By default only payments of
 * clients who have a session today are shown. setShowAllPayments widens this to every payment and
 * rebuilds the groups. Each nested adapter's selection feeds observeListAdapters, which publishes
 * the union of all selected payments. On every rebuild, profiles keep their earlier ticks, and
 * newly appearing profiles preselect today's clients.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter2;
import ru.lorvelin.clientBaseNeo.adapters.AdapterSelected;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Payment;

class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements DbProvider {

    private static final String DELEGAT_TEXT = "Внести другую сумму";
    /**
     * Holds the union of the payments selected across all nested adapters and is rebuilt by
     * observeListAdapters.
     */
    private final MutableLiveData<List<Payment>> mutableLiveData = new MutableLiveData<>(Collections.emptyList());
    private final MutableLiveData<Boolean> isEnabledShowAllPayments = new MutableLiveData<>(false);
    private final ActivityLauncherHelper2 helper2;
    private final Map<String, AdapterSelected<Payment>> map = new LinkedHashMap<>();
    /**
     * Client ids from today's sessions, read once in the constructor; they decide the default
     * filter and the initial preselection.
     */
    private final List<String> idsClients;
    private final List<Payment> payments = new ArrayList<>();
    private boolean isShowAllPayments;

    public Adapter(ActivityLauncherHelper2 helper) {
        this.helper2 = helper;
        idsClients = getListIdsClients();
    }

    private List<String> getListIdsClients() {
        return getDb().getRepositorySessions().getListRecordsByDate(LocalDate.now()).stream().map(session -> session.getIdClient()).toList();
    }

    /**
     * The argument is ignored: any selection change in one profile recomputes the union over every
     * profile adapter.
     */
    void observeListAdapters(@Nullable List<Payment> ignored) {
        List<Payment> list = map.values().stream().flatMap(selected -> selected.getListSelect().getValue().stream()).toList();
        mutableLiveData.setValue(list);
    }

    private void listToMap() {
        // The old map is copied before clearing so each profile's previous selection can be
        // carried into its new adapter.
        Map<String, AdapterSelected<Payment>> oldMap = Map.copyOf(map);
        map.clear();
        List<?> listProfiles = getDb().getRepositoryProfiles().getListActiveProfiles();
        // A profile missing from the active list gets index -1 and sorts first. Because map is a
        // LinkedHashMap filled in this order, the outer rows follow the profile order.
        payments.sort(Comparator.comparingInt(payment -> listProfiles.indexOf(payment.getProfile())));
        for (Payment payment : payments) {
            if (checkSetPaymentToAdapter(payment.getIdClient())) {
                String profileName = payment.getProfile().getDisplay().name();
                if (!map.containsKey(profileName)) {
                    AdapterSelected<Payment> adapter = new AdapterSelected<Payment>(item -> item.getDisplay().clientMount()) {

                        @Override
                        public void onBindViewHolder(@NonNull Adapter2.ViewHolder<CheckBox> holder, int position) {
                            super.onBindViewHolder(holder, position);
                            final Payment payment = getItemByPosition(position);
                            // A long click or the accessibility action opens this payment through
                            // helper2; returning true consumes the long click.
                            holder.v.setOnLongClickListener(v -> launch(payment));
                            holder.v.setAccessibilityDelegate(new Delegat(new int[]{R.id.action_multi_select}, new String[]{DELEGAT_TEXT}, new Supplier[]{() -> launch(payment)}));
                        }

                        private boolean launch(Payment payment) {
                            Deliverer deliverer = new Deliverer().setModel(payment);
                            helper2.launch(deliverer);
                            return true;
                        }
                    };
                    adapter.getListSelect().observeForever(this::observeListAdapters);
                    map.put(profileName, adapter);
                }
                map.get(profileName).setItem(payment, getSelectedPayments(payment, oldMap.get(profileName)));
            }
        }
        observeListAdapters(null);
        notifyDataSetChanged();
    }

    /**
     * A profile without an old adapter preselects payments of clients with a session today; an
     * existing profile keeps exactly what its old adapter had selected, matched with contains. So
     * ticking show-all keeps earlier ticks and adds other clients' payments unticked.
     */
    private boolean getSelectedPayments(Payment payment, AdapterSelected<Payment> oldAdapter) {
        if (payment == null) {
            return false;
        }
        // Если oldAdapter == null, то проверяем, есть ли idClient в idsClients.
        // Если oldAdapter != null, то проверяем, есть ли payment в списке выбранных элементов.
        return (oldAdapter == null && idsClients.contains(payment.getIdClient())) ||
                (oldAdapter != null && oldAdapter.getListSelect().getValue().contains(payment));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_recycl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row position indexes the map's insertion order.
        String profile = map.keySet().toArray(new String[0])[position];
        holder.textViewTitle.setText(profile);
        holder.recyclerView.setAdapter(map.get(profile));
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    private boolean checkSetPaymentToAdapter(String idClient) {
        return isShowAllPayments || idsClients.contains(idClient);
    }

    /**
     * Only ever turns the flag on, once any payment belongs to a client without a session today;
     * nothing here sets it back to false.
     */
    private void setEnabledShowAllPayments() {
        for (Payment payment : payments) {
            if (!idsClients.contains(payment.getIdClient())){
                isEnabledShowAllPayments.setValue(true);
                return;
            }
        }
    }

    public LiveData<Boolean> getIsEnabledShowAllPayments() {
        return isEnabledShowAllPayments;
    }

    public LiveData<List<Payment>> getMutableLiveData() {
        return mutableLiveData;
    }

    public void setItems(List<Payment> list) {
        if (list != null) {
            // Clears the published selection before rebuilding; a null list leaves everything
            // unchanged.
            mutableLiveData.setValue(Collections.emptyList());
            payments.clear();
            payments.addAll(list);
            setEnabledShowAllPayments();
            listToMap();
        }
    }

    /**
     * Rebuilds the groups under the new filter; ticks already made carry over per profile.
     */
    public void setShowAllPayments(boolean isShowAllPayments) {
        this.isShowAllPayments = isShowAllPayments;
        listToMap();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewTitle;
        private final RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
