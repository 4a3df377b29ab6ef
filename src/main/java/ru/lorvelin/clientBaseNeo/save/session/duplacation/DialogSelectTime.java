/*
 * Shows a dialog listing the sessions of one day so the user can pick a time for a session being
 * copied. onCreate reads that session from the fragment arguments and sets up the session list
 * with its date; onViewCreated observes the list, and each loaded list fills the adapter and, when
 * the copied session's time is found, posts a task that scrolls there and moves accessibility
 * focus. Picking a row checks for overlaps through ViewModelListDuplication before the chosen time
 * is handed to the activity. The static invoke methods let other classes reach the private
 * handlers.
 */
package ru.lorvelin.clientBaseNeo.save.session.duplacation;

import app.ui.listeners.ViewClickDispatcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.session.ViewModelListSessionsAsync;

public class DialogSelectTime extends DialogBasic implements Adapter.Listener<Session, TextView> {

    /**
     * Each dialog instance creates its own session list rather than getting a shared one from a
     * ViewModelProvider.
     */
    private final ViewModelListSessionsAsync listSessions = new ViewModelListSessionsAsync();

    private final Adapter<Session, TextView> adapter = new Adapter<>(this);
    private Session session;
    private RecyclerView recyclerView;
    /**
     * Index of the row matching the copied session's time; -1 before loading or when no row
     * matches.
     */
    private int targetPosition = -1;


    @Override
    public void listen(TextView holder, Session model) {
        holder.setText(model.getDisplay().listModels());
        // Rows whose session has a time of insertion are disabled, so only rows where it is empty
        // can be clicked.
        holder.setEnabled(TextUtils.isEmpty(model.getTimeInsert()));
        holder.setOnClickListener(new ViewClickDispatcher(this, model, 25));
    }

    /**
     * Compares date and time only, returning the first row with an equal value, or -1.
     */
    private int findSessionPosition(List<Session> list) {
        for (int i = 0; i < list.size(); i++) {
            Session s = list.get(i);
            if (s.getDateTime().equals(session.getDateTime())) {
                return i;
            }
            if (s.getDateTime().equals(session.getDateTime())) {
                return i;
            }
        }
        return -1;
    }

    private void onListenClick(Session model, View view) {
       onClick(model);
    }

    /**
     * The parameter hides the field of the same name, so the clicked row's session is checked, not
     * the session being copied.
     */
    private void onClick(Session session) {
        try {
            ViewModelProvider vmp = new ViewModelProvider(requireActivity());
            ViewModelListDuplication viewModelListDuplication = vmp.get(ViewModelListDuplication.class);
            // Throws IllegalArgumentException on a clash; the catch below shows its message as a
            // toast and skips dismiss, so the dialog stays open for another pick.
            viewModelListDuplication.checkIntersectionCopy(requireActivity().getApplicationContext(), session);
            if (requireActivity() instanceof ListSelectCopySessionsActivity) {
                ((ListSelectCopySessionsActivity) requireActivity()).setChangeTime(session.getDateTime());
            }
            dismiss();
        } catch (IllegalArgumentException e) {
            Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fragment arguments survive recreation, which is why the deliverer travels in the bundle
     * rather than in a field.
     */
    public static DialogSelectTime getInstance(Deliverer deliverer) {
        DialogSelectTime dialogSelectTime = new DialogSelectTime();
        dialogSelectTime.setArguments(deliverer.getBundle());
        return dialogSelectTime;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Deliverer deliverer = new Deliverer().setBundle(getArguments());
        // Fails at creation when the arguments hold no session, since every later step reads its
        // date and time.
        session = Objects.requireNonNull(deliverer.getModel(Session.class), "session is null");
        listSessions.setDeliverer(deliverer.setDate(session.getDateTime().toLocalDate()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.recyclerview_button, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The layout's button is hidden, leaving the rows as the only way to choose.
        view.findViewById(AppResources.id.buttonRB).setVisibility(View.GONE);
        TextView date = view.findViewById(AppResources.id.textViewRB);
        date.setText(session.getDateTime().format(CalendarCB.FORMATER_SCHEDULE_DAY));
        recyclerView = view.findViewById(AppResources.id.recyclerViewRB);
        recyclerView.setAdapter(adapter);
        // Using the view lifecycle owner stops updates once the view is destroyed, even while the
        // dialog object lives on.
        listSessions.getListModelsMutableLiveData().observe(getViewLifecycleOwner(), l -> invokeOnItemsLoaded(this, l));
        super.onViewCreated(view, savedInstanceState);
    }

    private void onItemsLoaded(List<Session> list) {
        adapter.setItems(list);
        if (!list.isEmpty()) {
            targetPosition = findSessionPosition(list);
            // post runs the task later from the view's message queue, after the new items have
            // been handed to the adapter.
            if (targetPosition != -1 && recyclerView != null) {
                recyclerView.post(() -> invokeItemsLoadedScroll(this));
            }
        }
    }

    // Scrolls to the session being copied and moves accessibility focus onto its item
    private void scrollToTarget() {
        recyclerView.smoothScrollToPosition(targetPosition);
        // The holder is null when that row has not been laid out, and then focus is left where it
        // is.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
        if (viewHolder != null) {
            View v = viewHolder.itemView;
            // Made focusable so the item can take the accessibility focus action that follows.
            v.setFocusable(true);
            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    public static void invokeListenClick(DialogSelectTime dialog, Session model, View view) {
        dialog.onListenClick(model, view);
    }

    public static void invokeOnItemsLoaded(DialogSelectTime dialog, List list) {
        dialog.onItemsLoaded(list);
    }

    public static void invokeItemsLoadedScroll(DialogSelectTime dialog) {
        dialog.scrollToTarget();
    }
}
