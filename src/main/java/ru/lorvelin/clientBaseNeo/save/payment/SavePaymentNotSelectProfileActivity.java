/*
 * Uses the payment form with its profile spinner disabled, so only the profile that observeModel
 * selects is saved.
 */
package ru.lorvelin.clientBaseNeo.save.payment;

public class SavePaymentNotSelectProfileActivity extends SavePaymentActivity
{

	@Override
	public void setupView()
	{
		super.setupView();
		findViewById(ru.lorvelin.clientBaseNeo.R.id.selectProfile).setEnabled(false);
	}

}
