/*
 * One callback class whose selector routes each received value either to a handler of
 * PaymentConfirmationActivity, with target as the activity, or to
 * Adapter.observeListAdapters, with target as the Adapter.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import androidx.lifecycle.Observer;

import java.util.List;

public final class TaggedConsumer implements Observer {
   public final int selector;
   public final Object target;

   public TaggedConsumer(int selector, Object target) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.selector) {
         case 0:
            ((PaymentConfirmationActivity)this.target).observePayments((List)value);
            break;
         case 1:
            ((PaymentConfirmationActivity)this.target).observeSelectPayments((List)value);
            break;
         case 2:
            ((PaymentConfirmationActivity)this.target).observeEnableCheckBox((Boolean)value);
            break;
         default:
            // Selectors other than 0 to 2 come here, so target must then be an Adapter and value a
            // List.
            ((Adapter)this.target).observeListAdapters((List)value);
      }

   }
}
