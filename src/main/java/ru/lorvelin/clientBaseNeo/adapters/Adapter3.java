/*
 * Shows text rows in which each Item carries its own text, an optional click action, an optional
 * long-click supplier and an optional accessibility delegate. Binding resets the recycled
 * TextView, sets the text, and installs only the handlers the item actually has, so a row without
 * a click action never inherits one from a recycled row. Item fields are read through static
 * getters that take the item as an argument. add notifies a single insertion, while setListItems
 * and clear redraw everything.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;

public class Adapter3 extends RecyclerView.Adapter<Adapter3.ViewHolder> {

    private final List<Item> items = new ArrayList<>();

    public static class Item {
          private final  String text;
          private final Runnable onClick;
          /**
           * Its Boolean result becomes the return value of the long-click listener, so true marks
           * the press as consumed.
           */
          private final Supplier<Boolean> onLongClick;
          /**
           * Passed to setAccessibilityDelegate, so it must be a View.AccessibilityDelegate
           * subtype.
           */
          private final Delegat delegat;


        public Item(String text, Runnable onClick, Supplier<Boolean> onLongClick, Delegat delegat) {
            this.text = text;
            this.onClick = onClick;
            this.onLongClick = onLongClick;
            this.delegat = delegat;

        }

        public static Delegat getDelegat(Item item) {
            return item.delegat;
        }

        public static String getText(Item item) {
            return item.text;
        }

        public static Runnable getOnClick(Item item) {
            return item.onClick;
        }

        /**
         * Returns a raw Supplier, which is why invokeLongClick casts the result to Boolean.
         */
        public static Supplier getOnLongClick(Item item) {
            return item.onLongClick;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
     private final TextView textView;
     public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView =  itemView.findViewById(R.id.item_view_holder);
        }


        public static TextView getTextView(ViewHolder viewHolder) {
            return viewHolder.textView;
        }
    }


    public Adapter3(){

    }

    @Override
    public void onBindViewHolder(@NonNull Adapter3.ViewHolder holder, int position) {
        TextView textView = ViewHolder.getTextView(holder);
        Item item = items.get(position);

        // Clearing first matters because the checks below only set handlers the item has, and
        // never remove them.
        textView.setOnClickListener(null);
        textView.setOnLongClickListener(null);
        textView.setAccessibilityDelegate(null);


        textView.setText(Item.getText(item));
        if (Item.getOnClick(item)!=null){
            // The lambda captures the item itself rather than the position, so a later change in
            // position does not change which action runs.
            textView.setOnClickListener(view -> invokeClick(item, view));
        }
       if(Item.getOnLongClick(item)!=null) {
        textView.setOnLongClickListener(view -> invokeLongClick(item, view));
       }
       if (Item.getDelegat(item)!=null){
           textView.setAccessibilityDelegate(Item.getDelegat(item));

       }
    }

    public static void invokeClick(Item item, View view){
        Item.getOnClick(item).run();
    }

    @SuppressWarnings("unchecked")
    private static boolean invokeLongClick(Item item,View view) {
        // The supplier's Boolean is unboxed into the listener's result, so a supplier that returns
        // null throws NullPointerException here.
        return (Boolean) Item.getOnLongClick(item).get();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_view, parent, false);
        return new ViewHolder(inflateView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null item is ignored; the insertion is reported at the last index, for example index 2
     * when two items already exist.
     */
    public void add (Item item) {
        if (item!=null) {

            items.add(item);
            notifyItemInserted(items.size()-1);
        }
    }

    /**
     * Replaces every item with the given list and redraws all rows.
     */
    public void setListItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }





    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }




}
