/*
 * Feeds a RecyclerView a fixed list of statistic rows, each backed by an ItemStatistic built from
 * the same Statistic and activity. The items are created once, in display order, in the
 * constructor. Binding copies each item's text, click and long-click handlers and accessibility
 * delegate onto the row's TextView.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;

class Adapter extends RecyclerView.Adapter<ru.lorvelin.clientBaseNeo.adapters.Adapter.ViewHolder<TextView>> {

    private final List<ItemStatistic> itemStatistics;

    public Adapter(AppActivity appActivity, Statistic statistic) {
        super();
        // The order of this array is the order of the rows on screen, so adding an entry here adds
        // a row.
        ItemStatistic[] statistic1 = new ItemStatistic[]{
                new ItemNetIncome(appActivity, statistic),
                new ItemAverageNetProfit(appActivity, statistic),
                new ItemTotalIncome(appActivity, statistic),
                new ItemTotalExpenses(appActivity, statistic),
                new ItemListSessions(appActivity, statistic),
                new ItemListAdultSessions(appActivity, statistic),
                new ItemListChildSessions(appActivity, statistic),
                new ItemListUnknownAgeSessions(appActivity, statistic),
                new ItemListPayments(appActivity, statistic),
                new ItemListClients(appActivity, statistic),
                new ItemListServices(appActivity, statistic)
        };
        ArrayList<ItemStatistic> list = new ArrayList<>(statistic1.length);
        for (ItemStatistic itemStatistic : statistic1) {
            // requireNonNull makes construction fail at once if any entry is null, rather than
            // failing later during binding.
            list.add(Objects.requireNonNull(itemStatistic));
        }
        // The list cannot change after construction, so getItemCount always matches the rows that
        // can be bound.
        itemStatistics = Collections.unmodifiableList(list);
    }

    @Override
    public ru.lorvelin.clientBaseNeo.adapters.Adapter.ViewHolder<TextView> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_text_view, parent, false);
        // The wrapper gives typed TextView access through holder.view in onBindViewHolder.
        return new ru.lorvelin.clientBaseNeo.adapters.Adapter.ViewHolder<>(inflate);
    }

    @Override
    public void onBindViewHolder(ru.lorvelin.clientBaseNeo.adapters.Adapter.ViewHolder<TextView> holder, int position) {
        final ItemStatistic itemStatistic = itemStatistics.get(position);
        holder.view.setText(itemStatistic.getText());
        // Handlers are set again on every bind because holders are recycled across positions. This
        // way a reused view never keeps the previous item's actions.
        holder.view.setOnClickListener(v -> itemStatistic.onClick());
        // The boolean returned by longClick decides whether the long press is consumed.
        holder.view.setOnLongClickListener(v -> itemStatistic.longClick());
        holder.view.setAccessibilityDelegate(itemStatistic.getDelegat());
    }

    @Override
    public int getItemCount() {
        // The count is always 11, the number of items created in the constructor.
        return itemStatistics.size();
    }
}
