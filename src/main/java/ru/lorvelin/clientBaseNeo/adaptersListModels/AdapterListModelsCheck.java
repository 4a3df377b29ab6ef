/*
 * Checkbox version of the model list adapter that tracks checked models in a live list. Binding
 * wires each checkbox to add or remove its model and restores its checked state from that list,
 * and the selection is kept in display order.
 */
package ru.lorvelin.clientBaseNeo.adaptersListModels;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.models.Model;

public class AdapterListModelsCheck<M extends Model> extends AdapterListModels<M, CheckBox> {
    /**
     * Starts empty; addSelected and removeSelected change this same list object in place.
     */
    private final MutableLiveData<List<M>> listSelected = new MutableLiveData<>(new ArrayList<>());

    public AdapterListModelsCheck(ListenListModels<CheckBox, M> listenListModels) {
        super(listenListModels);
    }

    @Override
    public int getResource() {
        return R.layout.item_check_box;
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter.ViewHolder<CheckBox> viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        M m = getModelByPosition(position);
        List<M> selected = listSelected.getValue();

        if (m != null) {
            // The listener is replaced before setChecked, so on a recycled row the restore updates
            // this row's model, not the previous one, and re-adding a present model is skipped.
            viewHolder.view.setOnCheckedChangeListener((buttonView, isChecked) -> setSelected(m, isChecked));
            viewHolder.view.setChecked(selected.contains(m));
        }
    }

    @Override
    public void listenHolder(CheckBox view, M model) {
        if (model != null) view.setText(model.getDisplay().listModels());
    }

    private void addSelected(M model) {
        List<M> selected = listSelected.getValue();
        if (!selected.contains(model)) {
            selected.add(model);
            // Orders the selection by adapter position, e.g. checking row 5 then row 2 leaves [row
            // 2, row 5].
            selected.sort((m1, m2) -> Integer.compare(getPositionByItem(m1), getPositionByItem(m2)));
            listSelected.setValue(selected);
        }
    }

    private void removeSelected(M model) {
        List<M> selected = listSelected.getValue();
        selected.remove(model);
        listSelected.setValue(selected);
    }

    private void setSelected(M model, boolean isChecked) {
        if (isChecked) {
            addSelected(model);
        } else {
            removeSelected(model);
        }
    }

    public void allModelsSelect() {
        // Builds a new list of every model in row order, replacing the selection rather than
        // adding to it.
        List<M> all = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            M model = getModelByPosition(i);
            if (model != null) {
                all.add(model);
            }
            notifyDataSetChanged();
        }
        listSelected.setValue(all);
    }

    public void clearList() {
        // A fresh empty list; the rows are not redrawn here.
        listSelected.setValue(new ArrayList<>());
    }

    public LiveData<List<M>> getListModelsSelected() {
        return listSelected;
    }
}
