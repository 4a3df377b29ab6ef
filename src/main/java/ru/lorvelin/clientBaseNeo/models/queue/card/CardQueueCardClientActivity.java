/*
 * A queue card whose edit action opens SaveQueueClientEnableActivity. When that screen calls back,
 * this card closes with RESULT_OK.
 */
package ru.lorvelin.clientBaseNeo.models.queue.card;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueClientEnableActivity;

public class CardQueueCardClientActivity extends CardQueueActivity {
  @Override
  public ActivityLauncherHelper getHalperUpdate() {
    return new ActivityLauncherHelper(this, SaveQueueClientEnableActivity.class, this::setResultAndFinish);
  }

  private void setResultAndFinish(Deliverer deliverer) {
    this.setResult(RESULT_OK);
    finish();
  }
}
