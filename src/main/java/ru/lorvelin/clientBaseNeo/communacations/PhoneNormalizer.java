/*
 * Turns raw phone text into a cleaned or formatted number for the device's region.
 * getDeviceCountryCode picks that region from the SIM, then from the network, then from the
 * default locale. normalizeWithLibPhoneNumber keeps only digits and '+', passes them to PhoneNumberUtil
 * with the region, and returns the E164 format when isValidNumber accepts the parsed value. In every
 * other case it returns the cleaned input. phoneNumberFormater uses the INTERNATIONAL format instead.
 * textToNumber needs no Context and works only on the digits.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNormalizer {

    /**
     * Maximum number of digits textToNumber returns.
     */
    private static final int MAX_LENGTH = 11;

    public static String normalizeWithLibPhoneNumber(Context context, String s) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String cleanedInput = cleanPhoneNumberBasic(s);
        try {
            String countryCode = getDeviceCountryCode(context);
            // If parse throws NumberParseException, or if isValidNumber rejects the parsed value, control reaches the return of the
            // cleaned input below.
            Phonenumber.PhoneNumber phoneNumberObject = phoneUtil.parse(cleanedInput, countryCode);
            if (phoneUtil.isValidNumber(phoneNumberObject)) {
                return phoneUtil.format(phoneNumberObject, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
        }
        return cleanedInput;
    }


// Очищаем номер от лишнего: оставляем только цифры и префикс "+"
    private static String cleanPhoneNumberBasic(String s) {
        // Null becomes "". For example, "+7 (999) 000-00-00" becomes "+79990000000".
        if (s == null) return "";
        return s.replaceAll("[^0-9+]", "");
    }

    public static String phoneNumberFormater(Context context, String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String formattedphone = null;
        try {
            String countryCode = getDeviceCountryCode(context);
            Phonenumber.PhoneNumber phoneNumberObject = phoneUtil.parse(phoneNumber, countryCode);
            // formattedphone stays null when parse throws, so callers can receive null.
            formattedphone = phoneUtil.format(phoneNumberObject, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            Log.e("error", e.getMessage());
        }
        return formattedphone;
    }

    private static String getDeviceCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // Empty ISO codes are skipped just like null ones. If the locale has no country, the
        // result is "".
        if (tm != null) {
            // 1. SIM-карта
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && !simCountry.isEmpty()) {
                return simCountry.toUpperCase();
            }

            // 2. Если SIM нет, берем из сети оператора
            String networkCountry = tm.getNetworkCountryIso();
            if (networkCountry != null && !networkCountry.isEmpty()) {
                return networkCountry.toUpperCase();
            }
        }

        // 3. Фолбэк: системный регион (например, RU, US)
        return Locale.getDefault().getCountry().toUpperCase();
    }

    // Телефонный код страны для региона устройства; 0, если регион не поддерживается
    public static int getPhoneCode(Context context){
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
       String reg= getDeviceCountryCode(context);
       // A region not supported, including an empty one, logs a warning and returns 0.
       return phoneUtil.getCountryCodeForRegion(reg);
    }

    public static String textToNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder digitsOnly = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Character.isDigit also accepts non-ASCII decimal digits, so they are kept as well.
            if (Character.isDigit(c)) {
                digitsOnly.append(c);
            }
        }


        if (digitsOnly.isEmpty()) {
            return "";
        }

        String number = digitsOnly.toString();

        // Логика: если номер начинается на 89 и содержит не менее 11 цифр,
        // заменяем ведущую 8 на 7
        if (number.startsWith("89") && number.length() >= 11) {
            number = "7" + number.substring(1);
        }

        // Ограничиваем длину
        if (number.length() > MAX_LENGTH) {
            number = number.substring(0, MAX_LENGTH);
        }

        return number;
    }
}
