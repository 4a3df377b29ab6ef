/*
 * Runs the import of an old database off the main thread and reports its progress as text. save()
 * queues one job on a single-thread executor. The job posts a start message, writes every model
 * read from the ReaderOldDb into the app database, then posts success, failure or the exception's
 * message. Every message update is posted through the main-looper handler, so observers of
 * getMessage() receive them on the UI thread.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;

/**
 * Сохранение импорта старой базы
 */
public class ViewModelSaveImport extends ViewModel {

    private final Db db = DbManager.getInstance().getDb();

    /**
     * A single worker thread means repeated save() calls run one after another, never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MutableLiveData<String> message = new MutableLiveData<>("");
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LiveData<String> getMessage() {
        return message;
    }

    public void save(ReaderOldDb db, Resources resources) {
        executor.execute(() -> {
            handler.post(() -> message.setValue(resources.getString(R.string.import_start)));
            boolean saveImport;
            try {
                saveImport = this.db.saveImport(db.getAllModels());
            } catch (RuntimeException e) {
                handler.post(() -> message.setValue(e.getLocalizedMessage()));
                return;
            }
            if (saveImport) {
                handler.post(() -> message.setValue(resources.getString(R.string.import_success)));
            } else {
                handler.post(() -> message.setValue(resources.getString(R.string.import_failed)));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }
}
