/*
 * Keeps two lists: cache holds the full, sorted source and items holds what is displayed and
 * indexed by position. setItems and setComparator update cache, and fromCacheToItems then copies
 * it through the optional filter into items and notifies a full data change. Binding clears the
 * recycled view's click, long-click and accessibility handlers before the Listener attaches new
 * ones, so handlers from one item never remain on another. Every row layout needs a view with id
 * item_view_holder, which is the typed view handed to the listener.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;

public class Adapter<T, V extends View> extends RecyclerView.Adapter<Adapter.ViewHolder<V>> {
    private final Listener<T, V> listener;
    private final int idLayout;
    private final List<T> items = new ArrayList<>();
    private Filter<T> filter;
    protected final List<T> cache = new ArrayList<>();
    private Comparator<T> comparator;

    /**
     * Defaults to the single-text row layout item_text_view.
     */
    public Adapter(Listener<T, V> listener) {
        this(R.layout.item_text_view, listener);
    }

    public Adapter(int idLayout, Listener<T, V> listener) {


        this.idLayout = idLayout;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<V> holder, int position) {
        // With a null listener nothing is reset or bound, so recycled views keep their old state.
        if (listener != null) {
            T item = items.get(position);
            holder.view.setOnClickListener(null);
            holder.view.setOnLongClickListener(null);
            holder.view.setAccessibilityDelegate(null);
            listener.listen(holder.view, item);
        }

    }

    @NonNull
    @Override
    public ViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Сопоставляем viewHolder с layout
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(idLayout,parent,false);
        return new ViewHolder<>(inflateView);
    }

    /**
     * Passing null removes filtering, so items then mirrors cache in full.
     */
    public void filter(Filter<T> filter) {
        this.filter = filter;
        fromCacheToItems();
    }


    public void fromCacheToItems() {
        items.clear();
        // filter.allListFiltr decides which cache entries are shown, in the order it returns them.
        if (filter != null) items.addAll(filter.allListFiltr(cache));
        else items.addAll(cache);
        notifyDataSetChanged();
    }


    public int getIdLayout() {
        return idLayout;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null comparator is ignored, so a comparator cannot be cleared once set; a new one re-sorts
     * cache and re-applies the current filter.
     */
    public void setComparator(Comparator<T> comparator) {
        if (comparator != null){
            this.comparator = comparator;
            this.cache.sort(comparator);
            this.filter(this.filter);
        }
    }

    /**
     * A null list leaves the adapter unchanged; otherwise the entries are copied into cache,
     * sorted if a comparator exists, and re-filtered.
     */
    public void setItems(Collection<T> list) {
    if (list!=null){
        cache.clear();
        cache.addAll(list);
        if (comparator!=null){
            this.cache.sort(this.comparator);
        }
        this.fromCacheToItems();
    }
    }
    public interface Listener<T, V extends View> {
        void listen(V viewHolder, T value);
    }

    public static class ViewHolder<V extends View> extends RecyclerView.ViewHolder {
        public final V view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The generic cast is unchecked, and a layout without item_view_holder leaves view
            // null.
            this.view =   itemView.findViewById(R.id.item_view_holder);
        }
    }

}
