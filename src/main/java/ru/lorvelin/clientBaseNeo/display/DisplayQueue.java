/*
 * Renders a queue entry as position, client and comment joined by spaces, and reuses that same
 * line for the delete dialog.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class DisplayQueue extends Display<Queue> {
    public DisplayQueue(Queue model) {
        super(model);
    }

    /**
     * Textual representation of queue position, client name, and comment.
     * It is convenient to use on lists.
     * @return text, space separated
     */
    @Override
    public String listModels() {
        return new StringJoiner(" ")
                .add(position())
                .add(client())
                .add(comment())
                .toString();
    }

    @Override
    public String dialogDelete() {
        return listModels();
    }

    private String client(){
        Client client = getModel().getClient();
        // The client is shown in the shared name-and-archive format of its own display.
        return client == null ? "" : client.getDisplay().appearanceNameArchivelStatus();
    }

    private String comment(){
        return getModel().getComment() == null ? "" : getModel().getComment();
    }

    private String position(){
        // Concatenation turns the position into text, e.g. 3 becomes "3".
        return "" + getModel().getPosition();
    }
}
