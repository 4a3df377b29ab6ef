/*
 * Text-row adapter that passes each row's TextView and its item to a BiConsumer, after the base
 * class has cleared the row's leftover handlers.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.function.BiConsumer;

import ru.lorvelin.clientBaseNeo.R;

public class AdapterTextView<T> extends Adapter2<TextView, T> {

    private final BiConsumer<TextView, T> biConsumer;

    public AdapterTextView(BiConsumer<TextView, T>  biConsumer) {
        super(R.layout.item_text_view);

        this.biConsumer = biConsumer;
    }



    @Override
    public void onBindViewHolder(@NonNull Adapter2.ViewHolder<TextView> holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView tv = holder.getViewItem();
        // The item is null when the position is out of range, so the consumer must accept a null
        // item.
        T item = getItemByPosition(position);
        biConsumer.accept(tv, item);

    }
}
