/*
 * Shows one waiting-list entry as a card. setModel fills in the client's name and age, the
 * optional comment, and the position with its insert date. Launchers created in onCreate open the
 * client card, the edit screen and a session list. Inserting a session prefills a new Session with
 * the entry's client and marks this activity's result OK.
 */
package ru.lorvelin.clientBaseNeo.models.queue.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.cards.CardModelActivity;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.deleted.DialogDeleteQueue;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueActivity;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelQueue;

public class CardQueueActivity extends CardModelActivity<Queue> {
  private ActivityLauncherHelper helper;
  private ActivityLauncherHelper2 helperInsertSession;

  @Override
  public void setView() {

  }

  @Override
  public void setModel(Queue model) {
    Client client = model.getClient();
    // If there is no client id or no Db, there is no client, so the name view keeps its layout
    // text and has no click handler.
    if (client != null) {
      TextView clientNane = findViewById(R.id.textViewClientSurnameAndName);
      clientNane.setText(client.getDisplay().appearanceNameArchivelStatus() + " " + client.getDisplay().age());
      // The accessibility description adds a hint that the name opens the client card.
      clientNane.setContentDescription(clientNane.getText() + " " + getString(R.string.info_click_card_client));
      clientNane.setOnClickListener(view -> {
        helper.startActivity(client);
      });
    }
    if (model.getComment() != null && !model.getComment().isEmpty()) {
      TextView comment = findViewById(R.id.textViewComment);
      comment.setText(model.getComment());
    }

    TextView position = findViewById(R.id.textViewPosition);
    // The stored insert time is parsed with the database creation format and reformatted for
    // display. Position 2 shows as the position label, then 2, the date label and the formatted
    // date.
    position.setText(getString(R.string.position_queue) + " " + model.getPosition() +
        getString(R.string.datw_insert_queue) + LocalDateTime.parse(model.getTimeInsert(), CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB)
        .format(CalendarCB.FORMATER_DATE_VIEW));
  }

  @Override
  public int getLayout() {
    return R.layout.activity_card_queue;
  }

  @Override
  public ActivityLauncherHelper getHalperUpdate() {
    return new ActivityLauncherHelper(this, SaveQueueActivity.class, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    helper = new ActivityLauncherHelper(this, CardClientActivity.class, null);
    // The session list reports back through setResultOk, so a session saved there also marks this
    // card's result OK.
    helperInsertSession = new ActivityLauncherHelper2(this, ListModelActivity.class, this::setResultOk, null);
  }

  @Override
  public DialogDeleteModel<Queue> createDialogDeleted(Queue model) {
    return DialogDeleteQueue.getInstance(new Deliverer().setModel(model));
  }

  public void onClickButtonInsertSession(View view) {
    Queue queue = getViewModelModel().getModelMutableLiveData().getValue();
    Session session = new Session();
    session.setIdClient(queue.getIdClient());
    // The session carries only the client id. It travels with fragment code 11 to the list screen
    // through the Deliverer.
    helperInsertSession.launch(new Deliverer()
        .setFragmentCode(11)
        .setModel(session));
    // This is set right away, without waiting for the launched screen, so RESULT_OK is returned
    // even if no session is saved.
    this.setResult(RESULT_OK);
  }

  private void setResultOk(Deliverer deliverer) {
    this.setResult(RESULT_OK);
  }

  @Override
  public Class<? extends ViewModelModel<Queue>> getClassViewModelModel() {
    return ViewModelQueue.class;
  }
}
