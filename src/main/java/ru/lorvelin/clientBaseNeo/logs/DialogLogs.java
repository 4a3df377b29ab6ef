/*
 * Shows the device's crash log buffer in a dialog and lets the user share it as a text file. When
 * the view is created, getListStrings runs logcat once, and the lines fill a RecyclerView through
 * Adapter with AdapterViewString rows. The share button's listener captures that same list.
 * Sharing writes the lines to logs/logs.txt under the app's files directory, turns the file into a
 * content URI through FileProvider and opens a send chooser. The share button is wired only when
 * at least one line was read.
 */
package ru.lorvelin.clientBaseNeo.logs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;

public class DialogLogs extends DialogBasic {

    /**
     * Every line, including the last, ends with the platform separator, so the file holds one log
     * line per text line.
     */
    private static void appendLine(StringBuilder stringBuilder, String inString) {
        stringBuilder.append(inString).append(System.lineSeparator());
    }

    public static DialogLogs getInstance() {
        return new DialogLogs();
    }

    // Reads the crash buffer of logcat line by line.
    private List<String> getListStrings(){
        List<String> list = new ArrayList<>();
        // If starting logcat or reading fails, the IOException is swallowed and the lines already
        // collected are returned, possibly none.
        Process process = null;
        try {
            // The -d option dumps the buffer and exits, so readLine reaches end of stream instead
            // of blocking. The -b crash option limits output to the crash buffer.
            process = Runtime.getRuntime().exec("logcat -d -b crash");
            try (BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    list.add(line);
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return list;
    }

    public void onClickSendLogs(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        list.forEach(log -> appendLine(stringBuilder, log));

        File logsDir = new File(requireActivity().getFilesDir(),
                "logs");
        // The logs subfolder may not exist yet under the files directory, so it is created before
        // writing.
        if (!logsDir.exists()) {
            logsDir.mkdirs();
        }

        File logFile = new File(logsDir, "logs.txt");
        try {
            // FileWriter without append mode replaces any earlier logs.txt, so each share sends
            // only the current list.
            FileWriter writer = new FileWriter(logFile);
            writer.write(stringBuilder.toString());
            writer.close();
        } catch (IOException e) {
            // On a write failure the user sees a toast and no share chooser is opened.
            Toast.makeText(requireActivity(),
                    "Ошибка создания файла",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The authority must match a FileProvider declared for this package whose paths cover
        // files/logs; otherwise getUriForFile throws IllegalArgumentException.
        String auth = requireActivity().getApplicationContext().getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(requireActivity(),
                auth,
                logFile);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the chosen app read access to the content URI; without it the receiver could not
        // open the file.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareMessage = "Поделиться файлом";
        startActivity(Intent.createChooser(sendIntent, shareMessage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.dialog_logs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Adapter adapter = new Adapter<String, TextView>(TextView::setText);
        // Logs are read synchronously, every time the view is created.
        List<String> list = getListStrings();
        adapter.setItems(list);
        RecyclerView list_string = view.findViewById(AppResources.id.list);
        list_string.setAdapter(adapter);
        // With no crash lines the share button gets no listener, so tapping it does nothing.
        if(!list.isEmpty()){
            View btnSend = view.findViewById(AppResources.id.share);
            btnSend.setOnClickListener((v)-> onClickSendLogs(list));
        }
    }
}
