/*
 * Reads every table of a schema-14 database file into model lists for the ReaderOldDb load
 * sequence. The constructor passes schema 14 to ReaderOldDb, which rejects a file whose stored
 * version differs. Each readTable override selects all rows of one fixed table and gives the
 * cursor to the matching DbCursorReader. The results are appended to the list the base class owns
 * and clears before each load. runLoad decides the order of these calls and catches any exception
 * they throw.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.DBOpen;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReader;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderClients;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderExpenses;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderNotes;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderPayment;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderPhones;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderProfiles;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderQueue;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderService;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderServiceTemplates;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderSessions;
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

public class ReaderDb14 extends ReaderOldDb {

    /**
     * Holds the application context, not the caller's, so a load running on the background thread
     * does not keep an activity alive; only readTablePhones uses it.
     */
    private final Context context;

    public ReaderDb14(Context context, File file) {
        // super validates the file before this field is set, so a missing file or a version
        // mismatch throws IllegalArgumentException before any field here is assigned.
        super(DBOpen.SCHEMA_14, file, context.getResources());
        this.context = context.getApplicationContext();
    }

    /**
     * The table name is joined into the SQL as is; only the fixed literals in this class are ever
     * passed.
     */
    private String getQuery(String table){
        return "SELECT * FROM " + table;
    }
    /**
     * The cursor is always closed by try-with-resources, even when the cursor reader throws; the
     * exception then reaches runLoad's catch. An empty table gives an empty list, and null args
     * means the query has no placeholders.
     */
    public <M extends Model> List<M> getModels(SQLiteDatabase db, String query,
                                               String[] args, DbCursorReader<M> dbMetrReader){
        final ArrayList<M> models = new ArrayList<>();
        try (
                Cursor cursor = db.rawQuery(query, args)
            ){
            models.addAll(dbMetrReader.getListModels(cursor));
        }
        return models;
    }
    @Override
    public void readTableClients(SQLiteDatabase db, List<Client> clients) {
        final DbCursorReaderClients dbMetrReader = new DbCursorReaderClients();
        // Appends instead of replacing; repeated loads do not duplicate rows only because runLoad
        // clears the lists before reading.
        clients.addAll(getModels(db, getQuery("clients"),
                null, dbMetrReader));
    }

    @Override
    public void readTableExpenses(SQLiteDatabase db, List<Expense> expenses) {
        final DbCursorReaderExpenses dbMetrReader = new DbCursorReaderExpenses();
        expenses.addAll(getModels(db, getQuery("expenses"),
                null, dbMetrReader));
    }

    @Override
    public void readTableListWait(SQLiteDatabase db, List<Queue> queues) {
        final DbCursorReaderQueue dbMetrReader = new DbCursorReaderQueue();
        queues.addAll(getModels(db, getQuery("list_wait"),
                null, dbMetrReader));
    }

    @Override
    public void readTableNotes(SQLiteDatabase db, List<Note> notes) {
        final DbCursorReaderNotes dbMetrReader = new DbCursorReaderNotes();
        notes.addAll(getModels(db, getQuery("notes"),
                null, dbMetrReader));
    }

    @Override
    public void readTablePayments(SQLiteDatabase db, List<Payment> payments) {
        final DbCursorReaderPayment dbMetrReader = new DbCursorReaderPayment();
        payments.addAll(getModels(db, getQuery("payments"),
                null, dbMetrReader));
    }

    @Override
    public void readTablePhones(SQLiteDatabase db, List<Phone> phones) {
        // This is the only cursor reader that needs a context.
        final DbCursorReaderPhones dbMetrReader = new DbCursorReaderPhones(context);
        phones.addAll(getModels(db, getQuery("client_phones"),
                null, dbMetrReader));
    }

    @Override
    public void readTableProfiles(SQLiteDatabase db, List<Profile> profiles) {
        final DbCursorReaderProfiles dbMetrReader = new DbCursorReaderProfiles();
        profiles.addAll(getModels(db, getQuery("profiles"),
                null, dbMetrReader));
    }

    @Override
    public void readTableServiceTemplates(SQLiteDatabase db, List<ServiceTemplate> serviceTemplates) {
        final DbCursorReaderServiceTemplates dbMetrReader = new DbCursorReaderServiceTemplates();
        serviceTemplates.addAll(getModels(db, getQuery("serviceTemplates"),
                null, dbMetrReader));
    }

    @Override
    public void readTableServices(SQLiteDatabase db, List<Service> services) {
        final DbCursorReaderService dbMetrReader = new DbCursorReaderService();
        services.addAll(getModels(db, getQuery("services"),
                null, dbMetrReader));
    }

    @Override
    public void readTableSessions(SQLiteDatabase db, List<Session> sessions) {
        final DbCursorReaderSessions dbMetrReader = new DbCursorReaderSessions();
        sessions.addAll(getModels(db, getQuery("sessions"),
                null, dbMetrReader));
    }
}
