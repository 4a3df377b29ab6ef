/*
 * One callback class whose selector routes each received value either to a static handler of
 * PaymentConfirmationActivity, with target as the activity, or to
 * Adapter.forwardObserveListAdapters, with target as the Adapter.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import androidx.lifecycle.D_2;

import java.util.List;

public final class TaggedConsumer implements D_2 {
   public final int selector;
   public final Object target;

   public TaggedConsumer(int selector, Object target) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void a(Object value) {
      switch (this.selector) {
         case 0:
            PaymentConfirmationActivity.onPaymentsChanged((PaymentConfirmationActivity)this.target, (List)value);
            break;
         case 1:
            PaymentConfirmationActivity.onSelectPaymentsChanged((PaymentConfirmationActivity)this.target, (List)value);
            break;
         case 2:
            PaymentConfirmationActivity.onEnableCheckBoxChanged((PaymentConfirmationActivity)this.target, (Boolean)value);
            break;
         default:
            // Selectors other than 0 to 2 come here, so target must then be an Adapter and value a
            // List.
            Adapter.forwardObserveListAdapters((Adapter)this.target, (List)value);
      }

   }
}
