/*
 * One waiting-list entry, built with the name list_wait passed to Model, holding a client id and a
 * position. Entries order by position, are written to the database through setContentValues, and
 * look up their client on demand from the Db.
 */
package ru.lorvelin.clientBaseNeo.models.queue;

import android.content.ContentValues;

import java.util.Objects;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.display.DisplayQueue;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;

public class Queue extends Model {
  private int position;
  private String idClient;

  public Queue() {
    super(null, "list_wait");
  }

  public Queue(String id) {
    super(id, "list_wait");
  }

  @Override
  public DisplayQueue getDisplay() {
    return new DisplayQueue(this);
  }

  @Override
  public int compareTo(Model modelB) {
    if (modelB instanceof Queue) {
      Queue model = (Queue) modelB;
      // Queues sort by position alone: positions 3 and 1 put 1 first. Comparing with any other
      // Model falls back to the base ordering.
      return Integer.compare(this.position, model.position);
    } else return super.compareTo(modelB);
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    // Zero or negative values are ignored and the previous position is kept, which is 0 for a new
    // entry.
    if (position > 0) this.position = position;
  }

  public String getIdClient() {
    return idClient;
  }

  public void setIdClient(String idClient) {
    // Null or empty ids are ignored, so this setter never clears a client that is already set.
    if (idClient != null && !idClient.isEmpty()) this.idClient = idClient;
  }

  public Client getClient() {
    if (idClient == null || idClient.isEmpty()) return null;
    else {
      Db db = getDb();
      if (db == null) return null;
      else return db.getRepositoryClients().getById(idClient);
    }
  }

  @Override
  public void setContentValues(ContentValues cv) {
    cv.put("position", position);
    cv.put("client_id", idClient);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;
    Queue queue = (Queue) o;
    return position == queue.position && Objects.equals(idClient, queue.idClient);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), position, idClient);
  }
}
