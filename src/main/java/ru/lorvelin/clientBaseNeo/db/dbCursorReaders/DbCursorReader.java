/*
 * Turns rows of an Android Cursor into model objects, one per row. getListModels first calls
 * searchColumnIndex to store column positions in instance fields, then walks the cursor and calls
 * readerCursor on each new model. Subclasses override both methods, each calling super first, to
 * add their own columns. Because the indices are per-instance state, a reader instance should not
 * be shared between threads reading different cursors at once.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Model;

public class DbCursorReader<M extends Model> {

    private static final String TAG = "DbCursorReader";
    /**
     * Model type instantiated by reflection. It must have a public constructor taking a String id.
     */
    private final  Class<M> mClass;
    private int indexColumnComment;
    /**
     * Column positions cached by searchColumnIndex. They hold 0 until it runs, so readerCursor
     * must come after it.
     */
    private int columnId, columnTimeInsert;

    public DbCursorReader(Class<M> aClass) {
        mClass = aClass;
    }

    /**
     * Looks up the (String) constructor and calls it with the row's id. A missing or failing
     * constructor is wrapped in a RuntimeException, so it either returns a model or throws.
     */
    public M createModel(String id) {
        try {
            Constructor<M> constructor = mClass.getConstructor(String.class);
            return constructor.newInstance(id);
        } catch (NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    public List<M> getListModels(Cursor cursor){
        List<M> profiles = new ArrayList<>();

        // A null or closed cursor yields an empty list rather than an exception.
        if (cursor == null || cursor.isClosed()) {
            Log.w(TAG, "getListModels: курсор null или закрыт");
            return profiles;
        }

        // Resolves column positions once per cursor, before any row is read.
        searchColumnIndex(cursor);

        // moveToNext starts from the cursor's current position, so rows the caller already moved
        // past are not returned.
        while (cursor.moveToNext()) {
            M record = createModel(cursor.getString(columnId));
            if (record != null) {
                readerCursor(cursor, record);
                profiles.add(record);
            }else {
                Log.w(TAG, "getListModels: не удалось создать модель для id=" +
                        cursor.getString(columnId));
            }

        }

        Log.d(TAG, "getListModels: прочитано моделей: " + profiles.size());
        return profiles;
    }

    /**
     * Fills the fields common to all models. The subclass overloads call this and then read their
     * own columns.
     */
    public void readerCursor(Cursor cursor,  M model){
        model.setTimeInsert(cursor.getString(columnTimeInsert));
        model.setComment(cursor.getString(indexColumnComment));
    }

    public void searchColumnIndex(Cursor cursor){
        try {
            columnId = cursor.getColumnIndexOrThrow("id");
            columnTimeInsert = cursor.getColumnIndexOrThrow("createdAt");
            indexColumnComment = cursor.getColumnIndexOrThrow("comment");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "searchColumnIndex: не найдена обязательная колонка", e);
        }
    }
}
