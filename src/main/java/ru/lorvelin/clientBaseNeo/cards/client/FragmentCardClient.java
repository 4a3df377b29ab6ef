/*
 * Shows the current client's card as a list of text rows, some of which open something when
 * tapped, plus a panel for calling or messaging the client. The client comes from the
 * activity-scoped ViewModelClient. Each non-null update refills the spinner of communications and
 * builds the rows on a single background thread. The finished rows are then posted to the main
 * thread for the adapter. Queue screens and the representative or ward card are opened through
 * launcher helpers. A result from either queue screen pushes the current client back into the
 * shared view model.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.lists.fragments.Fragment;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.card.CardQueueCardClientActivity;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueClientEnableActivity;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;

public class FragmentCardClient extends Fragment
		implements Adapter.Listener<Map.Entry<String, Runnable>, TextView> {
	
	/**
	 * Each row is a map entry: the key is the shown text, and the value is the tap action, or null
	 * for a row that only displays.
	 */
	private final Adapter<Map.Entry<String, Runnable>, TextView> adapter =
			new Adapter<>(this);
	
	/**
	 * A single thread, so row builds for successive clients run one at a time in arrival order.
	 * Made in onCreate and shut down in onDestroy, because the card's pager adds this same
	 * instance again after removing it.
	 */
	private ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	private ArrayAdapter<Communacation> arrayAdapter;
	private ViewModelClient viewModelClient;
	private ActivityLauncherHelper helperCardClient;
	private ActivityLauncherHelper helperSaveQueue;
	private ConstraintLayout constraintLayout;
	private ActivityLauncherHelper helperCardQueue;
	
	private Spinner spinner;
	
	private Permission permissionCall;
	
	public static FragmentCardClient getInstance() {
		return new FragmentCardClient();
	}
	
	@Override
	public int nameFragment() {
		return R.string.title_card_client;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// callSelectedCommunication is given as the callback for the CALL_PHONE request, so the
		// call is placed through the permission flow and not straight from the button.
		permissionCall = new Permission(this,
				new String[]{Manifest.permission.CALL_PHONE},
				this::callSelectedCommunication);
		
		arrayAdapter = new ArrayAdapter<>(requireActivity(),
				android.R.layout.simple_list_item_1);
		
		viewModelClient = new ViewModelProvider(requireActivity()).get(ViewModelClient.class);
		executor = Executors.newSingleThreadExecutor();
		// The observer is registered in onCreate, before any view exists, which is why
		// setVisibilityConstraintLayout checks for a null panel.
		viewModelClient.getModelMutableLiveData().observe(this,
				this::observeClient);
	}
	
	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.card_client_info, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		helperCardClient = new ActivityLauncherHelper(this, CardClientActivity.class, null);
		helperSaveQueue = new ActivityLauncherHelper(this,
				SaveQueueClientEnableActivity.class,
				this::resultSaveQueue);
		
		helperCardQueue = new ActivityLauncherHelper(this, CardQueueCardClientActivity.class,
				this::resultSaveQueue);
		
		setRecycleView(view);
		
		spinner = view.findViewById(R.id.spinnerListtNumbers);
		spinner.setAdapter(arrayAdapter);
		constraintLayout = view.findViewById(R.id.panel_communacation);
		// Covers the case where the client was delivered before the view was created.
		setVisibilityConstraintLayout();
		view.findViewById(R.id.buttonCall)
				.setOnClickListener(this::callButtonClicked);
		
		view.findViewById(R.id.buttonSMS)
				.setOnClickListener(this::sendSmsSelected);
		
		view.findViewById(R.id.buttonTelegram)
				.setOnClickListener(this::openTelegramSelected);
		
		view.findViewById(R.id.buttonWhatsApp)
				.setOnClickListener(this::openWhatsAppSelected);
	}
	
	public void setRecycleView(View v) {
		RecyclerView recyclerView = v.findViewById(R.id.list);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void listen(TextView view, Map.Entry<String, Runnable> entry) {
		view.setText(entry.getKey());
		// Display-only rows get no click listener, so runEntry never sees a null action.
		if (entry.getValue() != null)
			view.setOnClickListener(v -> runEntry(entry, v));
	}
	
	public void applyItems(Collection<Map.Entry<String, Runnable>> items) {
		adapter.setItems(items);
	}
	
	private void observeClient(Client client) {
		if (client != null) {
			setArrayAdapter(client);
			// Only the entry list is built off the main thread. The spinner adapter is filled here
			// on the calling thread.
			executor.execute(() -> postMapEntries(client));
		}
	}
	
	private static String displayNameOf(Client client) {
		return client.getDisplay().appearanceNameArchivelStatus();
	}
	
	public static String[] newStringArray(int size) {
		return new String[size];
	}
	
	private void onClickButtonCall() {
		permissionCall.request();
	}
	
	// Builds the entries off the main thread, then hands them to the adapter on it
	void postMapEntries(Client client) {
		Collection<Map.Entry<String, Runnable>> entries = getMapEntryClient(client);
		// Adapter updates must happen on the main thread, so the result is handed over through the
		// main-looper handler.
		handler.post(() -> applyItems(entries));
	}
	
	private void setArrayAdapter(Client client) {
		arrayAdapter.clear();
		arrayAdapter.addAll(client.getListCommunacations());
		setVisibilityConstraintLayout();
	}
	
	private void callSelectedCommunication() {
		int postion = spinner.getSelectedItemPosition();
		// The spinner shows arrayAdapter, so its selected position indexes straight into the
		// adapter. The panel holding these buttons is hidden when the adapter is empty.
		Communacation communacation = arrayAdapter.getItem(postion);
		communacation.call(requireActivity());
	}
	
	void callButtonClicked(View v) {
		onClickButtonCall();
	}
	
	void sendSmsSelected(View v) {
		Communacation selected = arrayAdapter.getItem(spinner.getSelectedItemPosition());
		selected.openSendSMS(requireActivity());
	}
	
	void openTelegramSelected(View v) {
		Communacation selected = arrayAdapter.getItem(spinner.getSelectedItemPosition());
		selected.openTelegram(requireActivity());
	}
	
	void openWhatsAppSelected(View v) {
		arrayAdapter.getItem(spinner.getSelectedItemPosition())
				.openWhatsAppChoice(requireActivity());
	}
	
	private void setVisibilityConstraintLayout() {
		if (constraintLayout != null) {
			Client client = viewModelClient.getModelMutableLiveData().getValue();
			// The panel shows only when a client is loaded and it has at least one communication.
			constraintLayout.setVisibility(client == null || arrayAdapter.getCount() == 0 ?
					View.GONE : View.VISIBLE);
		}
	}
	
	public Collection<Map.Entry<String, Runnable>> getMapEntryClient(Client client) {
		
		DisplayClient display = client.getDisplay();
		
		// LinkedHashMap keeps the rows in insertion order. Because keys are the shown text, two
		// identical texts share one row: the later put replaces the action but keeps the first
		// position.
		Map<String, Runnable> map = new LinkedHashMap<>();
		map.put(client.getDisplay().appearanceNameArchivelStatus(), null);
		
		// The comment row is skipped when it is null or only whitespace.
		if (client.getComment() != null && !client.getComment().trim().isEmpty())
			map.put(client.getComment(), null);
		
		String s = display.age();
		if (s != null && !s.trim().isEmpty()) {
			// The age text is followed by the birthday, formatted with
			// CalendarCB.FORMATER_DATE_VIEW.
			map.put(s + " " + client.getBirthday().format(CalendarCB.FORMATER_DATE_VIEW),
					null);
		}
		
		searchRepresentativeAndWards(map, client);
		
		map.put(client.textCountSession(getContext()), null);
		
		map.put(display.allBalance(), null);
		
		map.put(getString(R.string.notebooks)
				+ ": "
				+ client.getListNotes().size(), null);
		
		Queue queue = client.getQueue();
		
		String listWait = getString(R.string.list_wait_1);
		
		// If the client is already queued, the row shows the position and opens that queue's card.
		// Otherwise it opens the save screen with a new Queue already tied to this client's id.
		if (queue != null) {
			map.put(listWait + ": " + queue.getPosition(), () -> openQueueCard(queue));
		} else {
			Queue newQueue = new Queue();
			newQueue.setIdClient(client.getId());
			map.put(listWait + ": " + getString(R.string.now),
					() -> openSaveQueue(newQueue));
		}
		return map.entrySet();
	}
	
	void openQueueCard(Queue queue) {
		helperCardQueue.startActivity(queue);
	}
	
	void openSaveQueue(Queue queue) {
		helperSaveQueue.startActivity(queue);
	}
	
	public static void runEntry(Map.Entry<String, Runnable> entry, View v) {
		entry.getValue().run();
	}
	
	private void resultSaveQueue(Deliverer deliverer) {
		Client client = viewModelClient.getModelMutableLiveData().getValue();
		// The returned deliverer is not used. Instead the current client is wrapped in a new
		// Deliverer and handed back to the shared view model.
		viewModelClient.setDeliverer(new Deliverer().setModel(client));
	}
	
	private void searchRepresentativeAndWards(Map<String, Runnable> map, Client client) {
		String s = client.getDisplay().representativeAndWards();
		Client representative = client.getRepresentative();
		// No row is added unless the text is non-blank. A representative takes precedence over
		// wards. A client with neither gets no row even if the text exists.
		if (s != null && !s.trim().isEmpty()) {
			
			if (representative != null)
				map.put(s, () -> openRepresentative(representative));
			else {
				List<Client> listWards = client.getListWards();
				if (!listWards.isEmpty())
					map.put(s, () -> showWardsList(listWards));
			}
		}
	}
	
	public void showWardsList(List<Client> listWards) {
		showDialogSelectWards(listWards);
	}
	
	void openRepresentative(Client client) {
		helperCardClient.startActivity(client);
	}
	
	private void showDialogSelectWards(List<Client> listWards) {
		
		// A single ward opens directly with no chooser. With several wards, a list of their
		// display names is shown, built in the same order as listWards.
		if (listWards.size() == 1) {
			openRepresentative(listWards.get(0));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
			
			String[] clientNames = listWards.stream()
					.map(FragmentCardClient::displayNameOf)
					.toArray(FragmentCardClient::newStringArray);
			
			builder.setItems(clientNames, (dialog, which) -> openWard(listWards, dialog, which));
			builder.show();
		}
	}
	
	private void openWard(List<Client> listWards, DialogInterface dialog, int which) {
		// which is the tapped item's index in the name array, and so also its index in listWards.
		openRepresentative(listWards.get(which));
	}
}
