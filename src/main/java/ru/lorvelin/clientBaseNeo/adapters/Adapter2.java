/*
 * Base adapter over a single item list and a layout resource, for subclasses that bind their own
 * row content. Subclasses must call super.onBindViewHolder, which clears handlers left on the
 * recycled view, before they install their own handlers. getItemCount and onCreateViewHolder are
 * final, so the count always comes from items and the row layout always comes from layoutRes.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;

public class Adapter2<V extends View, T> extends RecyclerView.Adapter<Adapter2.ViewHolder<V>> {
    private final int layoutRes;
    private final List<T> items = new ArrayList<>();

    public Adapter2(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull ViewHolder<V> holder,int position) {
        // Resetting these handlers stops a recycled row from firing callbacks meant for the item
        // it showed before.
        V view =  holder.v;
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setAccessibilityDelegate(null);


    }

    @Override
    final public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    final public ViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new ViewHolder<>(inflateView);
    }



    /**
     * Out-of-range positions give null instead of throwing; for example, position 3 in a
     * three-item list returns null.
     */
    public T getItemByPosition(int positionElement) {
       return  (positionElement < 0 || positionElement >= items.size()) ? null : items.get(positionElement);
    }

    /**
     * Appends one item to the end and redraws the whole list.
     */
    public void setItem(T t) {
        this.items.add(t);
        notifyDataSetChanged();
    }

    /**
     * Uses equals and returns the first match, or -1 when the item is absent.
     */
    public int getPositionByItem(T item) {
        return this.items.indexOf(item);
    }

    /**
     * A null list is ignored; otherwise the contents are replaced with a copy.
     */
    public void setItems(List<T> items) {
        if (items!=null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder<V extends View>  extends RecyclerView.ViewHolder {
    public final V v;
     public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.v =  itemView.findViewById(R.id.item_view_holder);
        }

        public V getViewItem() {
            return v;
        }
    }




}
