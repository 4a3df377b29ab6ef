package ru.lorvelin.clientBaseNeo.importAndExport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;

/** The file browser: database files made by the app's export, opened from the database screen. */
abstract class ExplorerTestBase extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    /** The database screen that opened the browser, and the intent it opened it with. */
    DbActivity host;
    Intent explorerIntent;

    /** The export folder, where the browser opens; made if missing. */
    static File exportFolder() {
        File folder = Preferences.getPreferences().getSetting(SettingExportFolderPath.class).getExportFolderPath();
        folder.mkdirs();
        return folder;
    }

    /** Writes the current database into the export folder under this name, with the app's export. */
    static File export(String name) {
        File file = new File(exportFolder(), name);
        assertTrue(db().backup(file));
        return file;
    }

    /** Database screen → import: the browser at the export folder. */
    ExplorerActivity openExplorer() {
        host = Robolectric.buildActivity(DbActivity.class).setup().get();
        host.findViewById(R.id.buttonImport).performClick();
        explorerIntent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ExplorerActivity.class, explorerIntent).setup().get();
    }

    static List<String> rows(ExplorerActivity explorer) {
        return texts(explorer.findViewById(R.id.list));
    }

    /** Taps the row of this file or folder; a database file opens its menu, returned here. */
    static List<String> tap(ExplorerActivity explorer, String name) {
        RecyclerView list = explorer.findViewById(R.id.list);
        int row = rows(explorer).stream().map(text -> text.split(" — ")[0]).toList().indexOf(name);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = new ArrayList<>();
        if (name.endsWith(".db")) {
            ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; i < menu.getCount(); i++) items.add(menu.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** Taps the row of a database file and picks an entry of its menu. */
    void choose(ExplorerActivity explorer, String file, int entry) {
        int position = tap(explorer, file).indexOf(app.getString(entry));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T shown(FragmentActivity activity, Class<T> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    static Client client(String surname, String name) {
        Client client = new Client();
        client.setSurname(surname);
        client.setName(name);
        return client;
    }

    Phone phone(Client client, String number) {
        Phone phone = new Phone();
        phone.setNumber(app, number);
        phone.setIdClient(client.getId());
        phone.setPrimary(true);
        return phone;
    }
}
