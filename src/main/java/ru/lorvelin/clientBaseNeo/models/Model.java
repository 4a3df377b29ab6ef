/*
 * Serves as the common base for stored records: an id, a table name, an optional comment and an
 * insert time. The constructor fixes id and table. Subclasses supply their own columns through
 * setContentValues, which getContentValuesInsert and getContentValuesUpdate call after adding the
 * base columns. Database and preference access come through the DbProvider and PreferenceProvider
 * interfaces, and getThisModelFromDb and the subclasses use getDb. Instances convert to and from
 * JSON through JsonMapper.
 */
package ru.lorvelin.clientBaseNeo.models;

import com.google.gson.Gson;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;
import java.util.UUID;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.display.Display;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public abstract class Model implements Comparable<Model>, DbProvider, PreferenceProvider {

    private static final String LOG_TAG = "model";
    /**
     * Final and never null, because it is set once in the constructor.
     */
    private final String id;
    private final String table;
    private String comment;
    private static final String NAME_TABLE_EMPTY = "имя таблицы не может быть пустым";
    /**
     * Null or empty means the record has no insert time; getThisModelFromDb and
     * getContentValuesInsert behave differently in that case.
     */
    private String timeInsert;

    // Models without an insert time are sorted after those that have one.
    @Override
    public int compareTo(Model model) {
        if (TextUtils.isEmpty(this.timeInsert) &&
                TextUtils.isEmpty(model.timeInsert))
            return 0;
        if (TextUtils.isEmpty(this.timeInsert) &&
                !TextUtils.isEmpty(model.timeInsert))
            return 1;
        if (!TextUtils.isEmpty(this.timeInsert) &&
                TextUtils.isEmpty(model.timeInsert))
            return -1;
        // When both times are set, they are compared as plain strings.
        return this.timeInsert.compareTo(model.timeInsert);
    }


    public Model(String id, String table) {
        // A blank table name is rejected, while a null or blank id is replaced by a random UUID
        // string, so every instance has an id.
        if (table == null || table.trim().isEmpty())
            throw new IllegalArgumentException(NAME_TABLE_EMPTY);
        if (id == null || id.trim().isEmpty())
            this.id = UUID.randomUUID().toString();
        else
            this.id = id;
        this.table = table;
    }

    public static <M extends Model> M getStringToModel(String jsonString, Class<M> clazz) {
        // Returns null for null arguments and for any RuntimeException thrown during parsing,
        // after logging its message.
        if (jsonString == null || clazz == null)
            return null;
        Gson jsonMapper = new Gson();
        try {
            return jsonMapper.fromJson(jsonString, clazz);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        Model model = (Model) object;
        // Models are equal only with the same class, table, id and comment; subclasses check their
        // own fields on top of this.
        return Objects.equals(table, model.table) &&
                Objects.equals(id, model.id) &&
                Objects.equals(comment, model.comment);
    }

    public String getComment() {
        return comment;
    }

    public final ContentValues getContentValuesInsert() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        // createdAt is written only when an insert time is present and is left out otherwise.
        if (timeInsert != null && !timeInsert.isEmpty())
            contentValues.put("createdAt", timeInsert);
        contentValues.put("comment", comment == null ? "" : comment);
        // Subclass columns are added last, so a subclass that put id or comment would overwrite
        // the values above.
        setContentValues(contentValues);
        return contentValues;
    }

    public final ContentValues getContentValuesUpdate() {
        ContentValues contentValues = new ContentValues();
        // Update values leave out id and createdAt, so only the comment and subclass columns
        // change.
        contentValues.put("comment", this.comment == null ? "" : this.comment);
        setContentValues(contentValues);
        return contentValues;
    }

    public abstract <M extends Model, D extends Display<M>> D getDisplay();

    public String getId() {
        return id;
    }

    public String getTable() {
        return table;
    }

    public Model getThisModelFromDb() {
        Db db = getDb();
        if (db == null || TextUtils.isEmpty(this.timeInsert))
            return null;
        // Looks the record up by id alone; without a Db or an insert time the result is null.
        return db.getById(this.id);
    }

    public String getTimeInsert() {
        return timeInsert;
    }

    @Override
    public int hashCode() {
        return Objects.hash(table, id, comment);
    }

    public final void setComment(String comment) {
        // Null is allowed; a comment longer than 240 characters throws, with its length in the
        // message.
        if (comment != null && comment.length() > 240)
            throw new IllegalArgumentException("превышение длиины комментария: " + comment.length() + " из 240");
        this.comment = comment;
    }

    public abstract void setContentValues(ContentValues contentValues);

    public void setTimeInsert(String inTime) {
        this.timeInsert = inTime;
    }

    @Override
    public String toString() {
        // Serializes the whole object with JsonMapper, so toString returns JSON text rather than a
        // short label.
        return new Gson().toJson(this);
    }
}
