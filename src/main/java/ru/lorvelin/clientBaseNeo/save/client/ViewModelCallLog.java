/*
 * Reads the device call log on one background thread and exposes the numbers as `LiveData`, which
 * starts as an empty list. `load` queues a read, and each finished read replaces the list. A
 * `SecurityException` is logged and the list is left unchanged. `onCleared` shuts the executor
 * down.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public class ViewModelCallLog extends ViewModel {
    private final MutableLiveData<List<Contacts.CallNumber>> llCallList = new MutableLiveData<>(Collections.emptyList());
    /**
     * With a single thread, repeated `load` calls run one after another in the order they were
     * made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LiveData<List<Contacts.CallNumber>> getLiveData() {
        return llCallList;
    }

    public void load(Context context) {
        executor.execute(() -> loadCallNumbers(context));
    }

    public void loadCallNumbers(Context context) {
        try {
            List<Contacts.CallNumber> list = Contacts.listCallNumbers(context);
            llCallList.postValue(list);
        } catch (SecurityException exception) {
            Log.e(getClass().getName(), exception.getLocalizedMessage());
        }
    }

    @Override
    public void onCleared() {
        executor.shutdown();
        super.onCleared();
    }
}
