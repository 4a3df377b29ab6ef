/*
 * Delete-confirmation dialog for a waiting-list entry. The shared DialogDeleteModel logic runs
 * against the ViewModelQueue class returned here.
 */
package ru.lorvelin.clientBaseNeo.models.queue.deleted;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelQueue;

public class DialogDeleteQueue  extends DialogDeleteModel<Queue> {
  public static DialogDeleteQueue getInstance(Deliverer lPreferenceDelivery) {
    DialogDeleteQueue thisClass = new DialogDeleteQueue();
    // The entry travels as fragment arguments built by the Deliverer, which Android keeps when the
    // fragment is recreated.
    thisClass.setArguments(lPreferenceDelivery.getBundle());
    return thisClass;
  }

  @Override
  public Class<? extends ViewModelModel<Queue>> getClassViewModelModel() {
    return ViewModelQueue.class;
  }
}
