/*
 * Feeds one model list to both a text adapter and a checkbox adapter and swaps which one the
 * RecyclerView shows. Items are cached, then filtered and sorted on one background thread, and the
 * result goes to both adapters and the live list on the main thread. One executor runs jobs in
 * order, so later setItems or setFilter calls finish after earlier ones.
 */
package ru.lorvelin.clientBaseNeo.adaptersListModels;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ViewUtils;
import ru.lorvelin.clientBaseNeo.models.Model;

public class SwitchAdapters<M extends Model> {
    /**
     * The unfiltered source of every filter pass; only setItems replaces it.
     */
    private final List<M> listCash = new ArrayList<>();
    /**
     * Holds the adapter in use, starting with the text adapter.
     */
    private final MutableLiveData selectedAdpter= new MutableLiveData();
    /**
     * One worker thread, so filter and sort jobs never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Returns results to the main thread, where adapters may be updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<List<M>> liveModelsAdapters = new MutableLiveData<>(Collections.emptyList());
    private final AdapterListModelsCheck<M> adapterListModelsCheck;
    private final AdapterListModelsText<M> adapterListModelsText;
    private Filter<M> filter;
    private Comparator<M> comparator;
    private RecyclerView recyclerView;

    public SwitchAdapters(AdapterListModels.ListenListModels<TextView, M> listenText, AdapterListModels.ListenListModels<CheckBox, M> listenCheckBox) {
        adapterListModelsText = new AdapterListModelsText<>(listenText);
        adapterListModelsCheck = new AdapterListModelsCheck<>(listenCheckBox);
        selectedAdpter.setValue(adapterListModelsText);
    }

    public void clearListSelected() {
        adapterListModelsCheck.clearList();
    }

    public LiveData<List<M>> getListModelsSelected() {
        return adapterListModelsCheck.getListModelsSelected();
    }

    public LiveData<List<M>> getLiveModelsAdapters() {
        return liveModelsAdapters;
    }

    public LiveData<AdapterListModels> getSelectedAdpter() {
        return selectedAdpter;
    }

    private void filter() {
        executor.execute(() -> {
            List<M> list;
            // Copying keeps the cache untouched by the sort below.
            if(filter == null) {
                list = new ArrayList<>(listCash);
            }else{
                list = new ArrayList<>(filter.allListFiltr(listCash));
            }
            // With no comparator, List.sort uses natural ordering, which needs the models to be
            // Comparable.
            list.sort(comparator);
            handler.post(() -> {
                adapterListModelsText.setItems(list);
                adapterListModelsCheck.setItems(list);
                liveModelsAdapters.setValue(list);
            });
        });
    }

    private void setListCash(List<M> models) {
        if (models != null) {
            List<M> copy = new ArrayList<>(models);
            executor.execute(() -> {
                listCash.clear();
                listCash.addAll(copy);
            });
        }
    }


    private void sort() {
        executor.execute(() -> {
            if (comparator != null) {
                // Reorders the list last published by filter in place; no new filter pass runs.
                liveModelsAdapters.getValue().sort(comparator);
            }
            // With no comparator set, nothing is redrawn.
            handler.post(() -> {
                if (comparator != null) {
                    adapterListModelsCheck.setItems(liveModelsAdapters.getValue());
                    adapterListModelsText.setItems(liveModelsAdapters.getValue());
                }
            });
        });
    }

    public void selectAllModels(){
        adapterListModelsCheck.allModelsSelect();
    }

    public void setComparator(Comparator<M> comparator) {
        this.comparator = comparator;
        sort();
    }

    public void setFilter(Filter<M> filter) {
        this.filter = filter;
        filter();
    }

    public void setItems(List<M> models) {
        setListCash(models);
        filter();
    }

    /**
     * Ends the worker thread once the list's fragment is destroyed; jobs already queued still run.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        // Attaches whichever adapter is current, so the mode carries over to a new RecyclerView.
        if(recyclerView != null) recyclerView.setAdapter((RecyclerView.Adapter) selectedAdpter.getValue());
    }

    public void setSelected(M model, boolean select) {
        if(recyclerView != null){
            // The position comes from the checkbox adapter; -1 means the model is not in the list
            // and nothing happens.
            int pos = adapterListModelsCheck.getPositionByItem(model);
            if(pos > -1){
                recyclerView.scrollToPosition(pos);
                // The checkbox is set inside the ViewUtils.doOnLayout callback, and a missing
                // holder is skipped.
                ViewUtils.doOnLayout(recyclerView, () ->{
                    Adapter.ViewHolder<CheckBox> viewHolder = (Adapter.ViewHolder<CheckBox>) recyclerView.findViewHolderForAdapterPosition(pos);
                    if(viewHolder != null) {
                        // setChecked fires the listener set in AdapterListModelsCheck, so the
                        // selection list changes too.
                        viewHolder.view.setChecked(select);
                        viewHolder.itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }});
            }
        }
    }

    public void switchTextAdapter(){
        // Needs setRecyclerView to have been called with a non-null view; the selection is not
        // cleared.
        recyclerView.setAdapter(adapterListModelsText);
        selectedAdpter.setValue(adapterListModelsText);
    }

    public void switcher() {
        // Flips between the two adapters; the checkbox selection is kept across switches.
        if(selectedAdpter.getValue().equals(adapterListModelsText)){
            selectedAdpter.setValue(adapterListModelsCheck);
        }else{
            selectedAdpter.setValue(adapterListModelsText);
        }
        if(recyclerView != null) recyclerView.setAdapter((RecyclerView.Adapter) selectedAdpter.getValue());
    }
}
