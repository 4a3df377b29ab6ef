/*
 * Wraps one Phone and turns it into outgoing actions: a direct call, the messaging app, Telegram,
 * WhatsApp, or an SMS sent through SmsManager. The Intent-based methods start from a given
 * Activity, while sendSMS and toString take their Context from the DbManager singleton. sendSMS
 * checks the text, then the permission, then the SmsManager, in that order. It then splits the
 * text into parts sized by its character set, and on success it vibrates, plays a sound and shows
 * a toast naming the phone's client.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.widget.Toast;

import androidx.core.os.ExecutorCompat;

import java.util.ArrayList;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class Communacation {

    private final Phone phone;


    public Communacation(Phone phone) {
        this.phone = phone;
    }

//--------------------------------СТАТИЧЕСКИЕ--------------------------------------------

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

//--------------------------------ПРИВАТНЫЕ--------------------------------------------

    private SmsManager getSmsManager(Context context) {
        // From Android 12 the manager comes from the context's system services;
        // SmsManager.getDefault is the fallback there and the only route on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SmsManager smsManager = context.getSystemService(SmsManager.class);
            if (smsManager != null) return smsManager;
        }
        return SmsManager.getDefault();
    }

    private boolean isGsm7Bit(String text) {
        // Each character is looked up in this fixed set; one character outside it, such as a
        // Cyrillic letter or '{', makes the whole text count as not GSM-7.
        char[] gsmChars = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà".toCharArray();
        for (char c : text.toCharArray()) {
            boolean found = false;
            for (char g : gsmChars) {
                if (c == g) {
                    found = true;
                    break;
                }
            }
            if (!found) return false; // есть символ вне GSM-7 → UCS-2
        }
        return true; // все символы помещаются в GSM-7
    }

    private static void showToastSMS(Context context, String message) {
        // The toast runnable goes to an object picked by SDK level; below 28 that object is built
        // around a Handler on the context's main looper.
        if (Build.VERSION.SDK_INT >= 28)
            context.getMainExecutor().execute(() -> showToast(context, message));
        else
            ExecutorCompat.create(new Handler(context.getMainLooper())).execute(
                    () -> showToast(context, message)
            );
    }

    private ArrayList<String> splitMessage(String message) {
        ArrayList<String> parts = new ArrayList<>();
        boolean isGsm7 = isGsm7Bit(message);
        int limit;
        // Part sizes for concatenated SMS: 153 characters in GSM-7, 67 in UCS-2. For example, 160
        // Latin characters give parts of 153 and 7, and 100 Cyrillic characters give 67 and 33.
        if (isGsm7) limit = 153;
        else limit = 67;
        for (int i = 0, end; i < message.length(); i = end) {
            end = Math.min(message.length(), i + limit);
            if (end < message.length() && Character.isHighSurrogate(message.charAt(end - 1))) end--;
            parts.add(message.substring(i, end));
        }
        return parts;
    }

    private void successSendSMS(Context context) {
        Sound.vibrateDevice(context);
        Sound.getInstance().sendSMS();
        // The toast text is the sms string followed directly by the display name of the client
        // linked to this phone.
        DisplayClient display = phone.getClient().getDisplay();
        String displayName = display.appearanceNameArchivelStatus();
        showToastSMS(context, context.getString(R.string.toast_send_sms) + displayName);
    }

    //--------------------------------ПУБЛИЧНЫЕ--------------------------------------------

    // Выполнение звонка
    public void call(Activity activity) {
        // Only checks CALL_PHONE; when it is not granted a toast is shown and no permission
        // request is made.
        if (activity.checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone.getNumber()));
            activity.startActivity(intent);
        } else Toast.makeText(activity, R.string.permission_call_phone, Toast.LENGTH_SHORT).show();
    }

    public void openSendSMS(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The smsto scheme opens a messaging app with the recipient filled in, so this path needs
        // no SMS permission.
        intent.setData(Uri.parse("smsto:" + phone.getNumber()));
        activity.startActivity(intent);
    }

    public void openTelegram(Activity activity) {
        // Non-digits are stripped, e.g. "+7 (912) 345-67-89" becomes "79123456789".
        String number = phone.getNumber().replaceAll("[^0-9]", "");
        PackageManager packageManager = activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when Telegram is absent, which leads to
            // the t.me web link with the plus sign restored.
            packageManager.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tg://resolve?phone=" + number));
            intent.setPackage("org.telegram.messenger");
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "Telegram не установлен", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+" + number)));
        }
    }

    public void openWhatsAppChoice(Activity activity) {
        String number = phone.getNumber();
        number = number.replaceAll("[^0-9]", "");
        // A number with no digits would give an empty wa.me path, so it is rejected here.
        if (number.isEmpty()) {
            Toast.makeText(activity, "Неверный формат номера", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://wa.me/" + number, title = "Открыть чат с помощью:";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)), intentChooser = Intent.createChooser(intent, title);
        // When nothing resolves the link the chooser is still started, but inside try so a thrown
        // exception becomes a toast.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intentChooser);
        } else try {
            activity.startActivity(intentChooser);
        } catch (Exception e) {
            Toast.makeText(activity, "Не удалось открыть WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String toString() {
        Context context = DbManager.getInstance().getDb().getContext();
        return PhoneNormalizer.phoneNumberFormater(context, phone.getNumber());
    }

    // Отправляет SMS через SmsManager, разбивая длинный текст на части
    public void sendSMS(String text) {
        Context context = DbManager.getInstance().getDb().getContext();
        if (text == null || text.trim().isEmpty()) {
            showToastSMS(context, context.getString(R.string.text_sms_is_empty));
            return;
        } else if (context.checkSelfPermission(android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            showToastSMS(context, context.getString(R.string.permission_send_sms));
            return;
        }
        SmsManager smsManager = getSmsManager(context);
        if (smsManager == null) {
            showToastSMS(context, context.getString(R.string.sms_send_failed));
            return;
        }
        try {
            final ArrayList<String> strings = splitMessage(text);
            // Sent and delivery intents are null, so no report comes back; success here only means
            // this call did not throw.
            smsManager.sendMultipartTextMessage(phone.getNumber(), null, strings, null, null);
            successSendSMS(context);
        } catch (Exception error) {
            showToastSMS(context, context.getString(R.string.sms_send_failed) + ": " + error.getLocalizedMessage());
        }
    }

}
