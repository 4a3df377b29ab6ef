/*
 * Dialog fragment that fills a RecyclerView from dialog_info with rows built by Adapter3. The rows
 * show the app version, donation details, messenger and mail contacts, and a credits section. Each
 * actionable row carries a DialogActionRunnable holding this dialog and an integer code. The
 * public static run methods give outside callers a way into the private actions that open a
 * contact intent or copy the card number. Items are built only in onViewCreated, so the fragment
 * must be attached when getString and requireActivity run.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.app.Sound;

public class DialogInfo extends DialogFragment {

    /**
     * Display names for the credits section; shown as plain rows with no runnable.
     */
    private static final String PETROV = "Петров Олег Николаевич";
    private static final String KUZNETSOV = "Кузнецов Дмитрий Андреевич";
    private static final String SMIRNOV = "Смирнов Игорь Павлович";
    private static final String ORLOV = "Орлов Максим Ильич";

    /**
     * Shown in the donation row and copied to the clipboard by copyClipboard.
     */
    private static final String NUMBER_CARD = "0000000000000000";

    /**
     * Creates a fresh dialog with no arguments on every call.
     */
    public static DialogInfo getInstance(){
       return new DialogInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.dialog_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView(view.findViewById(R.id.list));
    }

    private void setupRecyclerView(RecyclerView viewById) {

        // The adapter is attached before it has items, then filled once with the complete list.
        Adapter3 adapter = new Adapter3();
        viewById.setAdapter(adapter);
        adapter.setListItems(getListItems());
    }

    /**
     * The order of these calls is the order of the rows on screen: version, donation, chat,
     * channel, group, mail, then credits.
     */
    private List<Adapter3.Item> getListItems() {

        List<Adapter3.Item> items = new ArrayList<>();
        items.add(getBuildCersion());
        items.addAll(getInfoDonate());
        items.addAll(getInfoChatTelegram());
        items.addAll(getChannelTelegram());
        items.addAll(getInfoGroupTelegram());
        items.addAll(getInfoMail());
        items.addAll(getInfoSusliki());

        return items;
    }

    private List<Adapter3.Item> getInfoDonate() {

        // Heading rows pass a null runnable and null for the other two arguments.
        Adapter3.Item info = new Adapter3.Item(getString(R.string.donate_info), null, null, null);
        // The card number and the donate_info_1 text share one row, separated by a space.
        Adapter3.Item myCard =
            new Adapter3.Item(
                NUMBER_CARD + " "  + getString(R.string.donate_info_1),
                new DialogActionRunnable(this, 4), null, null
            );

        // List.of builds an immutable list, which is enough because the caller only copies it with
        // addAll.
        return List.of(info, myCard);
    }

    private List<Adapter3.Item> getChannelTelegram() {

        Adapter3.Item info = new Adapter3.Item(getString(R.string.info_channel_telegram), null, null, null);
        Adapter3.Item channelTeleram = new Adapter3.Item(
            getString(R.string.info_channel_telegram_1),
            new DialogActionRunnable(this, 2), null, null
        );

        return List.of(info, channelTeleram);
    }

    private List<Adapter3.Item> getInfoChatTelegram() {

        Adapter3.Item info = new Adapter3.Item(getString(R.string.info_telegram), null, null, null);
        Adapter3.Item myTelegram = new Adapter3.Item(
            getString(R.string.info_telegram_1),
            new DialogActionRunnable(this, 3), null, null
        );

        return List.of(info, myTelegram);
    }

    private List<Adapter3.Item> getInfoGroupTelegram() {

        Adapter3.Item info = new Adapter3.Item(getString(R.string.info_group_telegram), null, null, null);
        Adapter3.Item groupTelegram = new Adapter3.Item(
            getString(R.string.info_group_telegram_1),
            new DialogActionRunnable(this, 1), null, null
        );

        return List.of(info, groupTelegram);
    }

    private List<Adapter3.Item> getInfoMail() {

        Adapter3.Item info = new Adapter3.Item(getString(R.string.info_email), null, null, null);
        Adapter3.Item myEmail = new Adapter3.Item(
            getString(R.string.info_email_1),
            new DialogActionRunnable(this, 0), null, null
        );

        return List.of(info, myEmail);
    }

    private List<Adapter3.Item> getInfoSusliki() {
        Adapter3.Item info = new Adapter3.Item(getString(R.string.info_susliki), null, null, null);
        Adapter3.Item smirnov = new Adapter3.Item(SMIRNOV, null, null, null);
        Adapter3.Item petrov = new Adapter3.Item(PETROV, null, null, null);
        Adapter3.Item kuznetsov = new Adapter3.Item(KUZNETSOV, null, null, null);
        Adapter3.Item orlov = new Adapter3.Item(ORLOV, null, null, null);


        return List.of(info, smirnov, petrov, kuznetsov, orlov);
    }

    /**
     * If getVersionName returns null, string concatenation prints the word null after the colon.
     */
    private Adapter3.Item getBuildCersion() {

        return new Adapter3.Item(getString(R.string.version_app) + ": " + getVersionName(), null, null, null);
    }

    private String getVersionName(){
        try {
            // requireActivity throws if the fragment is detached. This is only reached from
            // onViewCreated, where an activity is present.
            PackageInfo info = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);

            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null rather than an exception, so the version row still
            // appears.
            return null;
        }
    }

    /**
     * The static entry points take the dialog as a parameter, so a runnable that holds only that
     * reference can reach the private methods.
     */
    public static void runOpenEmail(DialogInfo context){
        context.openEmail();
    }

    public static void runOpenTelegram(DialogInfo context){
        context.openTelegram();
    }

    public static void runOpenGroupTelegram(DialogInfo context) {
        context.openGroupTelegram();
    }

    public static void runOpenChannelTelegram(DialogInfo context) {
        context.openChannelTelegram();
    }

    private void openEmail() {

        String[] addresses = {"support@mail.example"};
        // ACTION_SENDTO with a bare mailto URI limits the chooser to mail apps. Recipient and
        // subject travel as extras.
        Intent intentMail = new Intent(Intent.ACTION_SENDTO);
        intentMail.setData(Uri.parse("mailto:"));
        intentMail.putExtra(Intent.EXTRA_EMAIL, addresses);
        intentMail.putExtra(Intent.EXTRA_SUBJECT, "Клиентская база");
        // startActivity throws ActivityNotFoundException when no installed app handles the intent;
        // in that case the tap is ignored.
        try {
            startActivity(intentMail);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private void openGroupTelegram(){
        // A plain ACTION_VIEW web link, which a messenger app or a browser can open.
        Intent intentMail = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+exampleGroupInvite"));
        startActivity(intentMail);
    }

    private void openTelegram(){
        Intent intentMail = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_author"));
        startActivity(intentMail);
    }

    private void openChannelTelegram(){
        Intent intentMail = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
        startActivity(intentMail);
    }

    private void copyClipboard() {

        // The system service is cast to ClipboardManager, because getSystemService returns Object.
        ClipboardManager clipboardManager
            = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the copied text is NUMBER_CARD.
        ClipData clip = ClipData.newPlainText("метка", NUMBER_CARD);
        clipboardManager.setPrimaryClip(clip);
        // The copy is confirmed twice, by a device vibration and then a short toast.
        Sound.vibrateDevice(requireContext());
        Toast.makeText(requireActivity(), "скопировано " + NUMBER_CARD, Toast.LENGTH_SHORT).show();
    }

    public static void runCopyClipboard(DialogInfo context){
        context.copyClipboard();
    }
}
