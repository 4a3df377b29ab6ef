/*
 * Checks the Bundle built by SavePaymentActivity and writes it into the edited Payment. A profile
 * id and a client id are required, the date and time labels must parse with FORMATER_DATE_VIEW and
 * FORMATER_TIME, and the amount must not be zero. A missing comment is stored as an empty string.
 * Each failure throws IllegalArgumentException before any setter runs.
 */
package ru.lorvelin.clientBaseNeo.save.payment;

import android.content.Context;
import android.os.Bundle;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSavePayment extends ViewModelSaveModels<Payment>
{

	public static final String KEY_ID_CLIENT = "keyIdClient";
	public static final String KEY_TIME = "keyTime";
	public static final String KEY_DATE = "keyDate";
	public static final String KEY_AMOUNT = "keyAmount";
	public static final String KEY_COMMENT = "KEY_COMMENT";
	public static final String KEY_ID_PROFILE = "id_profile";
	public ViewModelSavePayment(){
		super(Payment.class);
	}
	@Override
	public void setBundleToModel(Context context, Bundle bundle){
	
		// Blank ids count as missing, just like null, so a whitespace-only id is rejected.
		String idProfile = bundle.getString(KEY_ID_PROFILE, null);
		if(idProfile == null || idProfile.trim().isEmpty())
			throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.exception_id_profile_empty));
		String idClient = bundle.getString(KEY_ID_CLIENT, null);
		if(idClient == null || idClient.trim().isEmpty())
			throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.exception_id_client_empty));
		LocalDateTime dateTime = getDateTime(context, bundle);
		// A missing key reads as 0 and is rejected. Only zero is checked, so negative amounts are
		// accepted and saved.
		double amount = bundle.getDouble(KEY_AMOUNT);
		if(amount == 0)
			throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.exception_payment_amount_1));

		String comment = bundle.getString(KEY_COMMENT, "");
		// Changes the current LiveData value in place, without setValue, so observers are not
		// notified from here.
		Payment payment = getModelMutableLiveData().getValue();
		payment.setProfileId(idProfile);
		payment.setIdClient(idClient);
		payment.setTime(dateTime);
		payment.setAmount(amount);
		payment.setComment(comment);
	}

	/**
	 * Builds the payment time from two separate strings: the date label and the time label. For
	 * example, a date that parses to March 5 and a time of 14:30 give 14:30 on March 5.
	 */
	private LocalDateTime getDateTime(Context context, Bundle bundle)
	{
		String stringDate = bundle.getString(KEY_DATE, null);
		String stringTime = bundle.getString(KEY_TIME, null);
		// The error message shows the received values; a null one appears as the text "null".
		if(stringDate == null || stringTime == null)
			throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.exception_time_payment_1) + stringDate + " " + stringTime);
		try{
			return LocalDateTime.of(
				LocalDate.parse(stringDate, CalendarCB.FORMATER_DATE_VIEW),
				LocalTime.parse(stringTime, CalendarCB.FORMATER_TIME)
			);
		}catch(DateTimeParseException e){
			// getParsedString returns the whole input that failed, so the message does not show
			// which of the two strings failed.
			throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.exception_time_payment_2) + " " + e.getParsedString());
		}
	}
}
