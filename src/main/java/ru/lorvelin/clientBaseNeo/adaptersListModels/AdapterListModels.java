/*
 * Base RecyclerView adapter that keeps its own copy of a model list, inflates a subclass-chosen
 * layout per row and binds each row in two steps: the subclass's listenHolder, then an optional
 * external callback. Position and model lookups both use that internal list.
 */
package ru.lorvelin.clientBaseNeo.adaptersListModels;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class AdapterListModels<M extends Model, V extends View> extends RecyclerView.Adapter<Adapter.ViewHolder<V>> {
    /**
     * A private copy, so later changes to a list passed to setItems do not reach the adapter.
     */
    private final List<M> items = new ArrayList<>();
    private final ListenListModels<V, M> listenListModels;

    public AdapterListModels(ListenListModels<V, M> listenListModels) {
        this.listenListModels = listenListModels;
    }

    @NonNull
    @Override
    public Adapter.ViewHolder<V> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(getResource(), viewGroup, false);
        return new Adapter.ViewHolder<>(view);
    }

    public abstract int getResource();

    @Override
    public void onBindViewHolder(@NonNull Adapter.ViewHolder<V> viewHolder, int position) {
        M model = items.get(position);
        listenHolder(viewHolder.view, model);
        // Runs after listenHolder, so the callback can override what the subclass set; skipped
        // when null.
        if (listenListModels != null) listenListModels.onBindItem(viewHolder.view, model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public M getModelByPosition(int positionBind) {
        // Out-of-range positions give null instead of throwing.
        if (positionBind < 0 || positionBind >= items.size()) return null;
        return items.get(positionBind);
    }

    public int getPositionByItem(M model) {
        // Uses equals; gives -1 when absent and the first match among duplicates.
        return items.indexOf(model);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<M> listItems) {
        // A null list is ignored and keeps the current rows; any other list replaces them and
        // redraws every row.
        if (listItems != null) {
            items.clear();
            items.addAll(listItems);
            this.notifyDataSetChanged();
        }
    }

    public abstract void listenHolder(V view, M model);

    public interface ListenListModels<V extends View, M extends Model>{
        void onBindItem(V view, M model);
    }
}
