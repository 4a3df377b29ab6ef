/*
 * Generic list screen: onCreate builds an Adapter with this fragment as its item listener and
 * fetches a view model of the subclass-chosen class, so it must run before onCreateView, which
 * observes that view model's live list and pushes every non-null list into the adapter. Subclasses
 * supply the layout and hand their RecyclerView to setRecyclerView. Filter requests wait 300 ms on
 * a main-thread handler, and only the latest one is then applied to the adapter and followed by a
 * toast with the item count. Item binding forwards taps to onClickItem and long taps to
 * onLongClickItem.
 */
package ru.lorvelin.clientBaseNeo.lists.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activities.MainFragment;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public abstract class FragmentListModels<M extends Model>
        extends androidx.fragment.app.Fragment
        implements Adapter.Listener<M, TextView>,
        MainFragment, DbProvider, PreferenceProvider {
    /**
     * Delay in milliseconds between the last filter request and its application.
     */
    private static final long PAUSE_HANDLER = 300;
    private ViewModelListModelsAsync<M> viewModelListModelsAsync;
    private Adapter<M, ? extends View> adapter;
    /**
     * Bound to the main looper, so the delayed filter runs on the UI thread, where the adapter and
     * the Toast are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending filter task, kept so that the next request can cancel it.
     */
    private Runnable filterRunnable;

    /**
     * The default null clears any delegate on the item view; subclasses override it to attach a
     * per-item delegate.
     */
    public View.AccessibilityDelegate getDelegate(M model) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before any observer or RecyclerView can reach it.
        createAdapter();
        viewModelListModelsAsync = new ViewModelProvider(this)
                .get(getClassViewModelListModels());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Tied to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and is not added twice when the view is recreated.
        viewModelListModelsAsync.getListModelsMutableLiveData()
                .observe(getViewLifecycleOwner(), this::observeListModels);

        return inflater.inflate(
                getLayoutResource(),
                container,
                false
        );
    }

    public final ViewModelListModelsAsync<M> getViewModelListModels() {
        return viewModelListModelsAsync;
    }

    public abstract Class<?extends ViewModelListModelsAsync<M>> getClassViewModelListModels();

    public abstract int getLayoutResource();

    /**
     * A null view is ignored; a recreated RecyclerView gets the same adapter and its items again.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);

        }
    }

    private void createAdapter() {
        adapter = new Adapter<>(this);
    }

    /**
     * For example, "a", "ab" and "abc" sent less than 300 ms apart apply only the "abc" filter.
     */
    public void setFilter(Filter<M> filter) {
        handlerStart(() -> applyFilter(filter));
    }

    /**
     * A null comparator is ignored and the current order stays.
     */
    public void sort(Comparator<M> comparator) {
        if (comparator != null) {
            adapter.setComparator(comparator);
        }
    }

    /**
     * The count is read after filtering; for example, 5 matches show the search_2 text followed
     * directly by 5.
     */
    public void showCountItemList() {
        Toast.makeText(
                requireActivity(),
                getString(
                        AppResources.string.search_2
                ) + adapter.getItemCount(),
                Toast.LENGTH_SHORT
        ).show();
    }

    public abstract void onClickItem(M m);

    /**
     * No-op by default; subclasses override it to react to long taps.
     */
    public void onLongClickItem(M m) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a queued filter so that it cannot touch the adapter or show a toast after the view
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    // Debounces filtering: a new request cancels the one still waiting.
    private void handlerStart(Runnable runnable) {
        if (filterRunnable != null) {
            handler.removeCallbacks(filterRunnable);
        }
        filterRunnable = runnable;
        handler.postDelayed(filterRunnable, PAUSE_HANDLER);
    }

    @Override
    public void listen(TextView component, M model) {
        component.setText(model.getDisplay().listModels());
        component.setOnClickListener(v -> handleClick(model, v));
        component.setOnLongClickListener(v -> handleLongClick(model, v));

        // Set on every bind, so a recycled view never keeps the delegate of the item it showed
        // before.
        component.setAccessibilityDelegate(getDelegate(model));
    }

    private void observeListModels(List<M> list) {
        if (list != null) {
            adapter.setItems(list);
        }
    }

    public void applyFilter(Filter<M> filter) {
        adapter.filter(filter);
        showCountItemList();
    }

    private void handleClick(M m, View view) {
        onClickItem(m);
    }

    private boolean handleLongClick(M m, View view) {
        onLongClickItem(m);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
