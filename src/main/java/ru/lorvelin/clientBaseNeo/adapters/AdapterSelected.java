/*
 * Checkbox list adapter that keeps one Boolean flag per item in itemsSelected, aligned by position
 * with the parent's items list. Every change to the flags (a user toggle, setCheck, selectAll,
 * resetSelection, setItems or setItem) rebuilds the list of checked items and hands it to
 * listSelect, which callers read through getListSelect. The flags list and the items list have to
 * stay the same length; setItems throws when they differ, and setItem appends to both.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.R;

public class AdapterSelected<T> extends Adapter2<CheckBox, T> {

    /**
     * Starts as an empty list, so readers see no selection before any items are set.
     */
    private final MutableLiveData<List<T>> listSelect = new MutableLiveData<>(Collections.emptyList());
    private final Function<T,String> functionTextForCheckBox;
    private final List<Boolean> itemsSelected = new ArrayList<>();



    public AdapterSelected( Function<T,String> functionTextForCheckBox) {
        super(R.layout.item_check_box);
        this.functionTextForCheckBox = functionTextForCheckBox;
    }

    /**
     * Called from the checkbox's own listener, so the row is not redrawn; the checkbox already
     * shows the new state.
     */
    private void ChangeListener(int position,boolean checked) {
        itemsSelected.set(position,checked);
        setListSelect();

    }


    /**
     * Finds the position with indexOf, so when items are duplicated only the first matching
     * position changes.
     */
    public void setCheck(T item, boolean checked) {
        int position = getPositionByItem(item);
        if(position>-1) setCheck(position,checked);
    }

    public void setCheck(int position, boolean checked){
        if (position >= 0 && position < itemsSelected.size()) {
            itemsSelected.set(position,checked);
            setListSelect();
            notifyItemChanged(position);
        }
    }

    /**
     * Does nothing when there are no items; otherwise sets every flag and redraws all rows.
     */
    private void all(boolean state){
        if (!itemsSelected.isEmpty()){
            Collections.fill(itemsSelected,state);
            setListSelect();
            notifyDataSetChanged();
        }
    }


    /**
     * Maps each set flag to the item at the same position; for example, flags [true, false, true]
     * over [a, b, c] publish [a, c], and a position with no item is skipped.
     */
    private void setListSelect()  {
       List<T>  list = new ArrayList<>();
       for (int i = 0; i < itemsSelected.size(); i++) {
           if (itemsSelected.get(i)) {
               T item = getItemByPosition(i);
               if (item != null) list.add(item);
           }
       }

        listSelect.setValue(list);
    }

    public LiveData<List<T>> getListSelect() {
        return listSelect;
    }


    /**
     * Does nothing if either argument is null; lists of different sizes throw
     * IllegalArgumentException.
     */
    public void setItems(List<T> items, List<Boolean> selected) {
        if (items!= null && selected!= null) {
            if (items.size() == selected.size()) {
                itemsSelected.clear();
                itemsSelected.addAll(selected);
                super.setItems(items);
                setListSelect();
            } else {
                throw new IllegalArgumentException("количесьтво элементов не совпадает с количеством флажков");
            }
        }
    }
    public void resetSelection() {
        all(false);
    }
    public void selectAll() {
        all(true);
    }
    /**
     * Every item starts unchecked.
     */
    public void setItems(List<T> items) {
        if (items!= null){
            ArrayList<Boolean> arrayList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) arrayList.add(false);
            setItems(items,arrayList);
        }

    }

    public void setItem(T t, boolean checked) {
        // The item is added before its flag, so the rebuild that follows can find it at the new
        // position.
        super.setItem(t);
        itemsSelected.add(checked);
        setListSelect();
    }




    @Override
    public void onBindViewHolder(@NonNull ViewHolder<CheckBox> holder, int position) {
        // The super call clears the listener left by the previous binding before the new one is
        // attached.
        super.onBindViewHolder(holder, position);
        T item = getItemByPosition(position);
        if (item!=null) {
            CheckBox checkBox = holder.getViewItem();
            checkBox.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> ChangeListener(position, isChecked));
            checkBox.setText(functionTextForCheckBox.apply(item));
            checkBox.setChecked(itemsSelected.get(position));
        }
    }

}
