/*
 * Shows one client's sessions as a list and lets the user delete a chosen group of them. The
 * dialog's arguments pick which view model subclass loads the list: all of the client's sessions,
 * past ones, future ones, those under one profile, or a fixed set of ids. The client comes from
 * the activity-scoped ViewModelClient and is handed to the dialog's own view model as a Deliverer.
 * Each loaded list is sorted and given to two adapters. The plain adapter opens a session card on
 * click. A long click switches the RecyclerView to the selection adapter and shows the delete
 * panel.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.AdapterSelected;
import ru.lorvelin.clientBaseNeo.adapters.DelegatSelection;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class DialogCardClientListSessions extends DialogBasic
		implements Adapter.Listener<Session, TextView> {
	
	/**
	 * Argument keys and the view model selector values read in onCreate and getViewModelClass.
	 */
	static final String VIEW_MODEL_KEY = "keyViewModel";
	static final String KEY_LIST_IDS = "key_ids_sessions";
	static final String KEY_ID_PROFILE = "keyIdprofile";
	static final int ALL_SESSIONS_CLIENT = 0;
	static final int PAST_SESSIONS = 1;
	static final int FUTURE_SESSION = 2;
	static final int SESSIONS_BY_PROFILE = 3;
	static final int SESSIONS_CURSES = 4;
	
	/**
	 * Adapter in use until the first long click; each row is bound in listen.
	 */
	private final Adapter<Session, TextView> adapterTextView =
			new Adapter<>(this);
	
	/**
	 * Checkbox adapter swapped in by onLongClick; its selection LiveData drives the delete button
	 * label and the delete confirmation.
	 */
	private final AdapterSelected<Session> adapterSelected =
			new AdapterSelected<>(this::textSession);
	
	private RecyclerView recyclerView;
	private ConstraintLayout constraintLayout;
	private ViewModelCardClientSession viewModelCardClientSession;
	private ActivityLauncherHelper2 helperCardSession;
	
	public static DialogCardClientListSessions getInstance(Bundle args) {
		DialogCardClientListSessions dialogCardClientSessions = new DialogCardClientListSessions();
		dialogCardClientSessions.setArguments(args);
		return dialogCardClientSessions;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to this dialog, so each dialog instance gets its own loaded list.
		viewModelCardClientSession = new ViewModelProvider(this).get(getViewModelClass());
		// These fields are set before the observers below are registered, so they are already in
		// place when the client observer hands the deliverer over.
		viewModelCardClientSession.idProfile = getArguments().getString(KEY_ID_PROFILE);
		viewModelCardClientSession.ids = getArguments().getStringArrayList(KEY_LIST_IDS);
		
		(new ViewModelProvider(requireActivity())).get(ViewModelClient.class)
				.getModelMutableLiveData().observe(this, this::setDelivererFromClient);
		
		viewModelCardClientSession.getListModelsMutableLiveData()
				.observe(this, this::applySessions);
		
		viewModelCardClientSession.changes
				.observe(this, DialogCardClientListSessions::ignoreResult);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_card_client_sessions, container, false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		helperCardSession = new ActivityLauncherHelper2(this, CardSessionActivity.class, null, null);
		
		constraintLayout = view.findViewById(R.id.panel_selection);
		recyclerView = view.findViewById(R.id.list);
		recyclerView.setAdapter(adapterTextView);
		
		recyclerView.post(this::announceHelpMessage);
		
		view.findViewById(R.id.buttonAllSelect)
				.setOnClickListener(this::selectAllOnClick);
		
		Button buttonDelete = view.findViewById(R.id.buttonDelete);
		
		adapterSelected.getListSelect().observe(getViewLifecycleOwner(),
				l -> updateDeleteButtonText(buttonDelete, l));
		
		buttonDelete.setOnClickListener(this::onDeleteAllClick);
	}
	
	private void announceHelpMessage() {
		recyclerView.announceForAccessibility(getString(R.string.help_message_1));
	}
	
	private Class<? extends ViewModelCardClientSession> getViewModelClass() {
		// Bundle.getInt returns 0 when the key is absent, so a missing selector falls through to
		// the base class, as ALL_SESSIONS_CLIENT or any unknown value does.
		switch (getArguments().getInt(VIEW_MODEL_KEY)) {
			case PAST_SESSIONS:
				return CompletedSession.class;
			case FUTURE_SESSION:
				return FutureSessions.class;
			case SESSIONS_BY_PROFILE:
				return SessionsByProfile.class;
			case SESSIONS_CURSES:
				return CurseSesssions.class;
			default:
				return ViewModelCardClientSession.class;
		}
	}
	
	static void ignoreResult(Boolean aBoolean) {
	}
	
	void selectAllOnClick(View v) {
		Sound.vibrateDevice(getContext());
		adapterSelected.selectAll();
	}
	
	public void updateDeleteButtonText(Button buttonDelete,
	                                    List<Session> list) {
		// The label shows the selection size, for example "Delete 3" for three checked sessions.
		buttonDelete.setText(getString(R.string.delete) + " " + list.size());
		// The count is only announced while the selection panel is showing and something is
		// selected, so a cleared selection stays silent.
		if (constraintLayout.getVisibility() == View.VISIBLE && !list.isEmpty()) {
			buttonDelete.announceForAccessibility(buttonDelete.getText());
		}
	}
	
	private void showException(String msg) {
		// The message is shown in a dialog that can only be closed with the OK button.
		AlertDialog.Builder builder = new AlertDialog.Builder(constraintLayout.getContext());
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}
	
	void onDeleteAllClick(View v) {
		showDialogAllDelete();
	}
	
	void setDelivererFromClient(Client client) {
		viewModelCardClientSession.setDeliverer(new Deliverer().setModel(client));
	}
	
	void applySessions(List<Session> list) {
		// The list is copied first so that sorting does not reorder the list held by the view
		// model's LiveData.
		list = new ArrayList<>(list);
		list.sort(Comparator.naturalOrder());
		adapterTextView.setItems(list);
		adapterSelected.setItems(list);
	}
	
	/**
	 * Returns true so Android treats the long press as handled and does not also fire the click
	 * that opens the card.
	 */
	boolean onLongClick(Session session) {
		adapterSelected.setCheck(session, true);
		recyclerView.setAdapter(adapterSelected);
		constraintLayout.setVisibility(View.VISIBLE);
		Sound.vibrateDevice(getContext());
		return true;
	}
	
	public void openSessionCard(Session session, View view) {
		Profile profile = session.getProfile();
		
		// A session with no profile, or whose profile denies access, gets a toast instead of its
		// card.
		if (profile == null || !profile.isAccess()) {
			Toast.makeText(
					getContext(),
					R.string.close_profile_access,
					Toast.LENGTH_SHORT).show();
		} else helperCardSession.launch(new Deliverer().setModel(session));
	}
	
	private void showDialogAllDelete() {
		// The selection is captured when the dialog is built, so a Yes deletes exactly the
		// sessions counted in the title.
		List<Session> selectedSessions = adapterSelected.getListSelect().getValue();
		
		if (selectedSessions == null || selectedSessions.isEmpty()) return;
		
		String msg = getString(R.string.delete) + " " + selectedSessions.size() + " " + getString(R.string.sessions_1);
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setCancelable(false)
				.setTitle(msg)
				.setNegativeButton(R.string.now, null)
				.setPositiveButton(R.string.yes,
						(d, which) -> deleteSelected(selectedSessions, d, which));
		
		builder.show();
	}
	
	private void deleteSelected(List<Session> selectedSessions, DialogInterface d, int which) {
		deleted(selectedSessions);
	}
	
	private void deleted(List<Session> list) {
		// countSessions is the size of the whole loaded list. If the deletion covers all of it,
		// for example 4 selected out of 4, nothing would be left to show, so the dialog dismisses
		// itself. With 2 of 4 it stays open.
		Db db = viewModelCardClientSession.getDb();
		List<Session> sessions = viewModelCardClientSession.getListModelsMutableLiveData().getValue();
		int countSessions = sessions.size();
		
		try {
			// The panel is hidden and feedback is given only when save reports success. A
			// RuntimeException from the store is shown to the user as a modal message.
			if (db.save(null, new HashSet<>(list))) {
				constraintLayout.setVisibility(View.GONE);
				recyclerView.setAdapter(adapterTextView);
				Sound.vibrateDevice(getContext());
				Sound.getInstance().deleted();
				
				if (countSessions == list.size())
					dismiss();
			}
		} catch (RuntimeException e) {
			showException(e.getMessage());
		}
	}
	
	private String textSession(Session session) {
		return session.getDisplay().cardClientListSession();
	}
	
	@Override
	public void listen(TextView view, Session session) {
		view.setText(textSession(session));
		view.setOnClickListener(v -> openSessionCard(session, v));
		view.setOnLongClickListener(v -> onLongClick(session));
		
		// Gives accessibility users the same selection action that a long press starts.
		View.AccessibilityDelegate delegate = new DelegatSelection(getResources(),
				() -> onLongClick(session));
		
		view.setAccessibilityDelegate(delegate);
	}
	
	/**
	 * Base loader for all of the client's sessions. The client id comes from the deliverer that
	 * setDelivererFromClient sets.
	 */
	public static class ViewModelCardClientSession extends ViewModelListModelsAsync<Session> {
		
		/**
		 * Filled from the dialog arguments in onCreate. Only CurseSesssions reads ids, and only
		 * SessionsByProfile reads idProfile.
		 */
		protected List<String> ids;
		protected String idProfile;
		private final MutableLiveData<Boolean> changes = new MutableLiveData<>(false);
		
		public ViewModelCardClientSession() {
			super(Session.class);
		}
		
		@Override
		public List<Session> getListModels() {
			String idClient = getDeliverer().getIdModel();
			return getDb().getRepositorySessions().getListRecordsByClient(idClient);
		}
	}
	
	public static class SessionsByProfile extends ViewModelCardClientSession {
		
		@Override
		public List<Session> getListModels() {
			String idClient = getDeliverer().getIdModel();
			// Narrows the client's sessions to the profile id passed in the dialog arguments.
			return getDb().getRepositorySessions().getListRecordsByClientAndProfile(idClient, idProfile);
		}
	}
	
	public static class CompletedSession extends ViewModelCardClientSession {
		@Override
		public List<Session> getListModels() {
			String idClient = getDeliverer().getIdModel();
			return getDb().getRepositorySessions().getListPastSessionsByClient(idClient);
		}
	}
	
	public static class FutureSessions extends ViewModelCardClientSession {
		@Override
		public List<Session> getListModels() {
			String idClient = getDeliverer().getIdModel();
			return getDb().getRepositorySessions().getFutureSessionByClient(idClient);
		}
	}
	
	public static class CurseSesssions extends ViewModelCardClientSession {
		@Override
		public List<Session> getListModels() {
			// Ignores the client entirely and loads only the sessions whose ids came from the
			// arguments.
			return getDb().getRepositorySessions().getByIds(ids);
		}
	}
}
