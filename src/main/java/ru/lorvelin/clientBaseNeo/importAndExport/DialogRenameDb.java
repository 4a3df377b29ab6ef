/*
 * Renames the database file passed in the dialog arguments. The name field starts out filled with
 * the current file name. On save, the input is trimmed, stripped of characters not allowed in file
 * names and given a ".db" ending, and the file is renamed inside its own folder if no file with
 * that name exists. After a successful rename, the activity-scoped ViewModelExplorer is refreshed,
 * the device vibrates and the dialog closes.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;

public class DialogRenameDb extends DialogBasic {
    public static DialogRenameDb getInstance(Deliverer deliverer) {
        DialogRenameDb dialog = new DialogRenameDb();
        Bundle arguments = deliverer.getBundle();
        dialog.setArguments(arguments);
        return dialog;
    }

    private File fileDb;
    private EditText editTextName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Deliverer deliverer = new Deliverer().setBundle(getArguments());
        fileDb = deliverer.getFileDb();
        // The dialog closes at once when the arguments carry no file, or carry one that no longer
        // exists.
        if (fileDb == null || !fileDb.exists()) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // создаём переменную чтобы было проще разобраться
        View view = inflater.inflate(R.layout.dialog_2editext_button, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText editTextComment = view.findViewById(R.id.editTextAddComment);
        // The layout has two fields, but only the name field is used, so the comment field is
        // hidden.
        editTextComment.setVisibility(View.GONE);
        editTextName = view.findViewById(R.id.editTextAddName);
        editTextName.setHint(R.string.name);
        editTextName.setMaxLines(1);
        editTextName.setSingleLine(true);
        editTextName.setHorizontallyScrolling(true);
        editTextName.setMaxEms(50);
        EditTextUtil.setTextEditText(editTextName, fileDb.getName());
        View buttonSave = view.findViewById(R.id.buttonSaveProfile);
        buttonSave.setOnClickListener(this::onClickButtonSave);
    }

    public void onClickButtonSave(View v) {
        // The button is disabled while the rename runs so a second tap cannot start another. Every
        // exit path enables it again.
        v.setEnabled(false);
        String input = editTextName.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.file_rename_1), Toast.LENGTH_SHORT).show();
            v.setEnabled(true);
            return;
        }
        // correctName can strip the input down to nothing. For example, "??" becomes "", so the
        // input is checked for emptiness a second time.
        input = correctName(input);
        if (input.isEmpty()) {
            Toast.makeText(requireContext(), R.string.file_rename_2, Toast.LENGTH_SHORT).show();
            v.setEnabled(true);
            return;
        }
        // The new file stays in the same folder as the old one, so only the file name changes.
        File newFile = new File(fileDb.getParentFile(), input);
        if (newFile.exists()) {
            Toast.makeText(requireContext(), R.string.file_rename_3, Toast.LENGTH_SHORT).show();
            v.setEnabled(true);
            return;
        }
        // renameTo reports failure by returning false, not by throwing, so a false result shows a
        // toast.
        boolean isRename = fileDb.renameTo(newFile);
        if (isRename) {
            ViewModelProvider provider;
            provider = new ViewModelProvider(requireActivity());
            ViewModelExplorer viewModel = provider.get(ViewModelExplorer.class);
            viewModel.reFresh();
            Sound.vibrateDevice(requireContext());
            dismiss();
        } else {
            Toast.makeText(requireContext(), R.string.file_rename_4, Toast.LENGTH_SHORT).show();
        }
        v.setEnabled(true);
    }

    /**
     * For example, "base" becomes "base.db", "base.DB" becomes "base.db", and "a/b:c" becomes
     * "abc.db".
     */
    private String correctName(String input) {
        // Удаляем недопустимые символы для имени файла
        String result = input.replaceAll("[\\\\/:*?\"<>|]", "");
        // Если результат пустой после очистки, возвращаем пустую строку
        if (result.isEmpty()) {
            return "";
        }
        // Добавляем расширение ".db" если его нет
        if (!result.toLowerCase().endsWith(".db")) {
            result += ".db";
        } else {
            // Если расширение есть, но в разном регистре, приводим к единому формату
            result = result.substring(0, result.length() - 3) + ".db";
        }
        return result;
    }
}
