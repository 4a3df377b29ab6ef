/*
 * Reads records from another database file, checks them against the current database and, once the
 * checks pass, writes them into it. The fragment builds a reader for the file in its arguments and
 * passes it through Factory to ViewModelMergerDB, which starts the read. The view model waits for
 * the reader's load result and then runs its checks on a single background executor. Progress text
 * reaches a list adapter through the message live data, and the save button's visibility follows
 * successCheck. The checks drop incoming phones and clients that duplicate existing ones and
 * repoint the remaining incoming records to the existing client ids before saving.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.display.DisplayPhone;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelDb;

public class DialogMerger extends DialogBasic {

    public DialogMerger() {
    }

    /**
     * The Deliverer's bundle becomes the fragment arguments, so onCreate can rebuild a Deliverer
     * from them and take the database file from it.
     */
    public static DialogMerger getInstance(Deliverer deliverer) {
        DialogMerger dialogMerger = new DialogMerger();
        dialogMerger.setArguments(deliverer.getBundle());
        return dialogMerger;
    }

    private ViewModelMergerDB mergerDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Deliverer deliverer = new Deliverer().setBundle(getArguments());
        ReaderDb14 reader = new ReaderDb14(getContext(), deliverer.getFileDb());
        Factory factory = new Factory(reader);
        ViewModelProvider provider;
        // The provider is scoped to this dialog, and the factory is only used when no
        // ViewModelMergerDB exists yet for it.
        provider = new ViewModelProvider(this, factory);
        mergerDB = provider.get(ViewModelMergerDB.class);
        mergerDB.read();
        // statusCheck starts as false, so the dialog cannot be cancelled until check finishes and
        // sets it to true, whether the checks passed or failed.
        mergerDB.statusCheck.observe(this, this::setCancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_merger_db, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        Button buttonSave = view.findViewById(R.id.buttonAction);
        buttonSave.setOnClickListener(this::saveMerge);
        // Both observers use the view lifecycle, so they stop when the view is destroyed and
        // attach again when a new view is created.
        mergerDB.message.observe(getViewLifecycleOwner(), this::observeMessage);
        mergerDB.successCheck.observe(getViewLifecycleOwner(), isShow -> showButton(buttonSave, isShow));
    }

    /**
     * Every non-null message is appended as a new row, so the list grows into a running log of the
     * check and save steps.
     */
    public void observeMessage(String message) {
        if (message != null) {
            adapter.add(new Adapter3.Item(message, null, null, null));
        }
    }

    public void saveMerge(View view) {
        // Saving runs on the view model's executor. On failure, the exception text reaches the
        // list through the message live data.
        mergerDB.save(this::success, this::failed);
    }

    public void failed() {
    }

    /**
     * Runs on the main thread because the view model posts it through its handler. It vibrates,
     * plays the created-database sound, closes the dialog and finishes the host activity.
     */
    public void success() {
        Context context = getContext();
        Sound.vibrateDevice(context);
        Sound.getInstance().createdDatabase();
        dismiss();
        requireActivity().finish();
    }

    public static void showButton(Button button, Boolean isShow) {
        button.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it and when
     * messages start arriving.
     */
    private final Adapter3 adapter = new Adapter3();



    /**
     * create ignores modelClass and always builds ViewModelMergerDB. The unchecked cast holds only
     * because onCreate asks for that class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ReaderOldDb readerOldDb;

        public Factory(ReaderOldDb readerOldDb) {
            this.readerOldDb = readerOldDb;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ViewModelMergerDB(readerOldDb);
        }
    }

    /**
     * Keeps the incoming records in one list per type. setList fills the lists, the checks remove
     * duplicates from them and rewrite client ids in them, and saveAllModels writes what remains.
     * All of this work runs on the single executor thread, and live data changes are sent to the
     * main thread through the handler.
     */
    public static class ViewModelMergerDB extends ViewModelDb {
        private final MutableLiveData<String> message = new MutableLiveData<>();
        private final MutableLiveData<Boolean> successCheck = new MutableLiveData<>();
        private final MutableLiveData<Boolean> statusCheck = new MutableLiveData<Boolean>(false);
        private final Resources resources;
        private final ReaderOldDb readerOldDb;
        private final List<Profile> profiles = new ArrayList<>();
        private final List<Client> clients = new ArrayList<>();
        private final List<Phone> phones = new ArrayList<>();
        private final List<Session> sessions = new ArrayList<>();
        private final List<Service> services = new ArrayList<>();
        private final List<Payment> payments = new ArrayList<>();
        private final List<Queue> queues = new ArrayList<>();
        private final List<Note> notes = new ArrayList<>();
        private final List<ServiceTemplate> serviceTemplates = new ArrayList<>();
        private final List<Expense> expenses = new ArrayList<>();
        /**
         * Служба сохранения данных в базу данных.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Обработчик для публикации сообщений в потоке пользовательского интферфейса.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean readStarted;
        private final Observer<List<String>> messagesReadObserver = this::observeMessagesRead;
        private final Observer<Boolean> successReadObserver = this::observeSuccessRead;


        public ViewModelMergerDB(ReaderOldDb readerOldDb) {
            // Message text comes from the resources of the context held by getDb().
            this.resources = getDb().getContext().getResources();
            this.readerOldDb = readerOldDb;
            // The reader's callbacks are registered here, before read() starts the load, so its
            // first messages and its result are not missed.
            readerOldDb.getMessages().observeForever(messagesReadObserver);
            readerOldDb.getSuccessLoadDB().observeForever(successReadObserver);
        }

        @Override
        public void refresh() {

        }

        public void clearStatusChecked() {
            statusCheck.setValue(false);
        }

        public void setStatusChecked() {
            statusCheck.setValue(true);
        }


        public void showSaveError(RuntimeException exception) {
            message.setValue(exception.getMessage());
        }


        /**
         * check and save share one single-thread executor, so a save queued after check runs only
         * once check has finished.
         */
        public void save(Runnable runnable, Runnable runnableFailed) {
            executor.execute(() -> saveAllModels(runnable, runnableFailed));
        }

        private void saveAllModels(Runnable runnable, Runnable runnableFailed) {
            try {
                // The list is ordered by type: profiles and clients first, then the records that
                // carry a client id, then templates and queues. All of them go to super.save in
                // one call.
                List<Model> models = new ArrayList<>();
                models.addAll(profiles);
                models.addAll(clients);
                models.addAll(phones);
                models.addAll(sessions);
                models.addAll(services);
                models.addAll(payments);
                models.addAll(notes);
                models.addAll(expenses);
                models.addAll(serviceTemplates);
                models.addAll(queues);
                super.save(models, null);
                // The success callback is posted only if super.save returned without throwing.
                handler.post(runnable);
            } catch (RuntimeException e) {
                // The error text is posted before the failure callback, so it reaches the list
                // first.
                handler.post(() -> showSaveError(e));
                handler.post(runnableFailed);

            }
        }

        public void updateMessage(String message) {
            this.message.setValue(message);
        }

        /**
         * Only the newest message is forwarded. For example, a list of "a" and "b" sends "b".
         */
        public void observeMessagesRead(List<String> messages) {
            if (messages != null && !messages.isEmpty()) {
                   message.setValue(messages.get(messages.size() - 1));
            }
        }

        public void observeSuccessRead(Boolean successLoadDB) {
            // The check is queued on the executor only when the load reports true, which keeps the
            // database lookups off the main thread.
            if (successLoadDB) {
                executor.execute(this::check);
            }
        }

        private void read() {
            if (readStarted) {
                return;
            }
            readStarted = true;
            readerOldDb.load();
        }

        @Override
        public void onCleared() {
            // The reader can still report a finished load after this, so its callbacks are
            // removed before the executor is shut down.
            readerOldDb.getMessages().removeObserver(messagesReadObserver);
            readerOldDb.getSuccessLoadDB().removeObserver(successReadObserver);
            super.onCleared();
            executor.shutdown();
        }

        /**
         * The steps run in a fixed order: copy and check ids, check profile names, then merge
         * clients. The first RuntimeException skips the remaining steps and successCheck, and its
         * text becomes the last log line. statusCheck is set to true in both outcomes.
         */
        public void check() {
            handler.post(this::clearStatusChecked);
            setTextMessage(resources.getString(R.string.mergen_1));
            try {
                setList();
                checkProfile();
                checkClients();
                successCheck.postValue(true);
            } catch (RuntimeException e) {
                setTextMessage(e.getLocalizedMessage());
            }
            handler.post(this::setStatusChecked);
        }

        /**
         * Each type is copied from the reader and then checked for id clashes with the current
         * database. A clash throws at once, so the lists that follow stay empty.
         */
        private void setList() {
            profiles.addAll(readerOldDb.getProfiles());
            checkUnicalId(profiles);
            clients.addAll(readerOldDb.getClients());
            checkUnicalId(clients);
            phones.addAll(readerOldDb.getPhones());
            checkUnicalId(phones);
            sessions.addAll(readerOldDb.getSessions());
            checkUnicalId(sessions);
            services.addAll(readerOldDb.getServices());
            checkUnicalId(services);
            payments.addAll(readerOldDb.getPayments());
            checkUnicalId(payments);
            notes.addAll(readerOldDb.getNotes());
            checkUnicalId(notes);
            queues.addAll(readerOldDb.getQueues());
            checkUnicalId(queues);
            expenses.addAll(readerOldDb.getExpenses());
            checkUnicalId(expenses);
            serviceTemplates.addAll(readerOldDb.getServiceTemplates());
            checkUnicalId(serviceTemplates);
        }

        private void checkProfile() {
            setTextMessage(resources.getString(R.string.mergen_2));
            checkProfileUnicalName();
          }

        /**
         * If any incoming profile's name already exists in the database, the whole check stops
         * with a message that carries that name.
         */
        private void checkProfileUnicalName() {
            setTextMessage(resources.getString(R.string.mergen_5));
            for (Profile profile : profiles) {
                if (getDb().getRepositoryProfiles().getProfileByName(profile.getName()) != null) {
                    throw new RuntimeException(resources.getString(R.string.exception_profile_save_unical_name) + " " + profile.getName());
                }
            }
        }

        /**
         * Each incoming id is looked up through getDb().getById across all types. The error
         * message appends the clashing model's string form.
         */
        private <M extends Model> void checkUnicalId(List<M> list) {
            setTextMessage(resources.getString(R.string.mergen_3));
            for (M model : list) {
                if (getDb().getById(model.getId()) != null) {
                    throw new RuntimeException(resources.getString(R.string.mergen_6) + " "  + model);
                }
            }
        }


        private void checkClients() {
            setTextMessage(resources.getString(R.string.mergen_7));
            checkUnicalNumber();
            checkUnicalSurnameAndName();
        }

        /**
         * The loop walks the reader's phone list rather than the phones field, so removing entries
         * from phones does not disturb the iteration. For example, if an incoming phone owned by
         * client A has a number that already belongs to existing client B, the phone and client A
         * are dropped, and A's other records are moved to B.
         */
        private void checkUnicalNumber() {
            setTextMessage(resources.getString(R.string.mergen_8));
            for (Phone phone : readerOldDb.getPhones()) {
                Phone phoneDb = getDb().getRepositoryPhones().getPhoneByNumber(phone.getNumber());
                if (phoneDb != null) {
                    phones.remove(phone);
                    Model client = phoneDb.getClient();
                    if (client != null) {
                        DisplayPhone displayPhone = phone.getDisplay();
                        setTextMessage(new StringJoiner(" ").add(resources.getString(R.string.mergen_9)).add(displayPhone.formatNumber()).toString());
                        // A copy is iterated so that clients can be removed inside the loop. The
                        // loop stops after the first client that is actually removed.
                        List<Client> clientsTemp = new ArrayList<>(clients);
                        for (Client clientTemp : clientsTemp) {
                            if (clientTemp.getId().equals(phone.getIdClient())) {
                                if (clients.remove(clientTemp)) {
                                    DisplayClient displayClient = clientTemp.getDisplay();
                                    setTextMessage(resources.getString(R.string.client) + ": " + displayClient.appearanceNameArchivelStatus() + " " + resources.getString(R.string.delete_1));
                                    changeIdClients(clientTemp.getId(), client.getId());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Names are compared after lower-casing and joining surname and name. For example, "Smith"
         * with "Ann" and "SMITH" with "ann" both give "smithann". Each match drops the incoming
         * client and moves its records to the existing client's id.
         */
        private void checkUnicalSurnameAndName() {
            setTextMessage(resources.getString(R.string.mergen_13));
            List<Client> allClientsDb = getDb().getRepositoryClients().getAllModels();
            for (Client clientDb : allClientsDb) {
                String fullNameClientDb = clientDb.getSurname().toLowerCase() + clientDb.getName().toLowerCase();
                // The copy is made again for every existing client, because clients may have
                // shrunk during the previous pass.
                List<Client> clientsExpansion = new ArrayList<>(clients);
                for (Client clientExpansion : clientsExpansion) {
                    String fullNameClientExpasion = clientExpansion.getSurname().toLowerCase() + clientExpansion.getName().toLowerCase();
                    if(fullNameClientDb.equals(fullNameClientExpasion)) {
                        DisplayClient displayClient = clientExpansion.getDisplay();
                        setTextMessage(resources.getString(R.string.mergen_12) + ": " + displayClient.appearanceNameArchivelStatus());
                        if (clients.remove(clientExpansion)) {
                            setTextMessage(resources.getString(R.string.client) + ": " + displayClient.appearanceNameArchivelStatus() + " " + resources.getString(R.string.delete_1));
                            changeIdClients(clientExpansion.getId(), clientDb.getId());
                        }
                    }
                }

            }
        }

        /**
         * Nothing changes when either id is null. Only the incoming phone, client, session,
         * payment, note and queue lists are rewritten. Services, expenses and templates are left
         * as they were.
         */
        private void changeIdClients(final String oldIdClient, final String newIdClient) {
            if (oldIdClient != null && newIdClient != null) {
                changeIdClientsPhone(oldIdClient, newIdClient);
                changeIdRepresentative(oldIdClient, newIdClient);
                changeIdClientsSessions(oldIdClient, newIdClient);
                changeIdClientsPayments(oldIdClient, newIdClient);
                changeIdClientsNote(oldIdClient, newIdClient);
                changeIdClientsQueue(oldIdClient, newIdClient);
            }
        }

        /**
         * As in the session, payment and note loops, records with no client id are skipped.
         */
        private void changeIdClientsQueue(String oldIdClient, String newIdClient) {
            setTextMessage(resources.getString(R.string.mergen_17));
            for (Queue queue : queues) {
                if (queue.getIdClient() != null) {
                    if (queue.getIdClient().equals(oldIdClient)) {
                        queue.setIdClient(newIdClient);
                    }
                }
            }
        }

        private void changeIdClientsNote(String oldIdClient, String newIdClient) {
            setTextMessage(resources.getString(R.string.mergen_16));
            for (Note note : notes) {
                if (note.getIdClient() != null) {
                    if (note.getIdClient().equals(oldIdClient)) {
                        note.setIdClient(newIdClient);
                    }
                }
            }
        }

        private void changeIdClientsPayments(String oldIdClient, String newIdClient) {
            setTextMessage(resources.getString(R.string.mergen_15));
            for (Payment payment : payments) {
                if (payment.getIdClient() != null) {
                    if (payment.getIdClient().equals(oldIdClient)) {
                        payment.setIdClient(newIdClient);
                    }
                }
            }
        }

        private void changeIdClientsSessions(String oldIdClient, String newIdClient) {
            setTextMessage(resources.getString(R.string.mergen_14));
            for (Session session : sessions) {
                if (session.getIdClient() != null) {
                    if (session.getIdClient().equals(oldIdClient)) {
                        session.setIdClient(newIdClient);
                    }
                }
            }
        }

        /**
         * Incoming clients whose representative was the dropped client now point to the existing
         * client.
         */
        private void changeIdRepresentative(final String oldIdClient, final String newIdClient) {
            for (Client client : clients) {
                if (client.getRepresentative_id() != null) {
                    if (client.getRepresentative_id().equals(oldIdClient)) {
                        client.setRepresentative_id(newIdClient);
                        DisplayClient displayClient = client.getDisplay();
                        setTextMessage(resources.getString(R.string.mergen_11) + " " + displayClient.appearanceNameArchivelStatus());
                    }
                }
            }
        }

        /**
         * The dropped client's remaining incoming phones move to the existing client, so they are
         * saved under that client.
         */
        private void changeIdClientsPhone(final String oldIdClient, final String newIdClient) {
            for (Phone phone : phones) {
                if (phone.getIdClient().equals(oldIdClient)) {
                    phone.setIdClient(newIdClient);
                    DisplayPhone displayPhone = phone.getDisplay();
                    setTextMessage(resources.getString(R.string.mergen_10) + " " + displayPhone.formatNumber());
                }
            }
        }

        /**
         * Callers run on the executor thread, so each message is posted to the main thread, where
         * it becomes one new row in the list.
         */
        private void setTextMessage(String notificationMessageMessage) {
            handler.post(() -> updateMessage(notificationMessageMessage));
        }

    }
}
