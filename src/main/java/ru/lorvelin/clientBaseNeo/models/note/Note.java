/*
 * Represents one notebook entry (title, body text and an optional client id) and persists it to
 * the "notes" table. The title and body setters trim and validate their input, so a Note built
 * through them never holds blank text. The client and the creation date are not stored on the
 * object; they are looked up or parsed on demand from the client repository and from the insert
 * timestamp.
 */
package ru.lorvelin.clientBaseNeo.models.note;

import android.content.ContentValues;
import android.text.TextUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.display.DisplayNote;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

/**
 * Passes the table name "notes" to Model; a null id is used for a note that has not been saved
 * yet.
 */
public class Note extends Model {

    private String idClient, title, note;

    public Note() {
        super(null, "notes");
    }

    public Note(String id) {
        super(id, "notes");
    }

    @Override
    public DisplayNote getDisplay() {
        return new DisplayNote(this);
    }

    /**
     * Equality also requires Model's equals to agree, so two notes with the same text but
     * different base state are not equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        Note note1 = (Note) object;
        return Objects.equals(idClient, note1.idClient) &&
                Objects.equals(title, note1.title) &&
                Objects.equals(note, note1.note);
    }

    /**
     * An empty or null client id yields null without touching the repository, so a note with no
     * client costs no lookup.
     */
    public Client getClient() {
        return TextUtils.isEmpty(idClient) ? null : getDb().getRepositoryClients().getById(idClient);
    }

    /**
     * Returns null when no insert time is recorded; otherwise it parses the stored text with the
     * create-db formatter and keeps only the date part.
     */
    public LocalDate getDate() {
        return getTimeInsert() == null || getTimeInsert().isEmpty() ? null : LocalDateTime.parse(getTimeInsert(),
                CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB).toLocalDate();
    }

    public String getIdClient() {
        return idClient;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Combines the same fields as equals, keeping both methods consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), idClient, title, note);
    }

    /**
     * Column names here must match the notes table; idClient may be put as null when no client is
     * linked.
     */
    @Override
    public void setContentValues(ContentValues values) {
        values.put("client_id", idClient);
        values.put("title", title);
        values.put("note", note);
    }

    public void setIdClient(String idClient) {
        this.idClient = idClient;
    }

    /**
     * The 1000 limit is checked against the untrimmed length, so 995 characters plus 10 spaces are
     * rejected even though the stored text would fit.
     */
    public void setNote(String note) {
        if (note == null || note.trim().isEmpty()) {
            throw new IllegalArgumentException("заметка не может быть пустой");
        }
        if (note.length() > 1000) {
            throw new IllegalArgumentException("превышен размер текста: " + note.length() + ", максимальный размер: " + 1000);
        }

        this.note = note.trim();
    }

    /**
     * Same rule as setNote with a 70-character limit: blank or null input throws, and surrounding
     * whitespace is removed before storing.
     */
    public void setTitle(String title) {
        if (title == null || title.trim().isEmpty()) {
            throw new IllegalArgumentException("заголовок не может быть пустым");
        }
        if (title.length() > 70) {
            throw new IllegalArgumentException("превышен размер заголовка: " + title.length() + ", максимальный размер: " + 70);
        }
        this.title = title.trim();
    }
}
