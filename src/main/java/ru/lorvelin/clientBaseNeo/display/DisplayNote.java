/*
 * Renders a note as its title, or for lists as title, client and date joined by single spaces,
 * with a null title, client or date becoming empty text.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.time.LocalDate;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DisplayNote extends Display<Note> {

    public DisplayNote(Note note) {
        super(note);
    }

    @Override
    public String dialogDelete() {
        return title();
    }

    @Override
    public String listModels() {
        // Empty parts still add their separator, so a note without a client shows two spaces
        // between title and date.
        return new StringJoiner(" ")
                .add(title())
                .add(client())
                .add(date())
                .toString();
    }

    public String client() {
        Client client = getModel().getClient();
        if (client == null) return "";
        return client.getDisplay().appearanceNameArchivelStatus();
    }

    public String date() {
        LocalDate date = getModel().getDate();
        if (date == null) return "";
        return date.format(CalendarCB.FORMATER_DATE_VIEW);
    }

    /**
     * Note title
     */
    public String title() {
        Note note = getModel();
        return note.getTitle() == null ? "" : note.getTitle();
    }
}
