/*
 * Base for settings pages that list Setting items in a RecyclerView through the shared Adapter,
 * with this fragment as the listener that binds each row. Subclasses supply the items. Each row
 * shows the setting's text. When a row is tapped, the setting shows itself and receives a callback
 * that redraws the whole list.
 */
package ru.lorvelin.clientBaseNeo.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;

public abstract class FragmentSettings extends Fragment implements Adapter.Listener<Setting, TextView> {

    /**
     * Gets its items only in onViewCreated, and gets them again each time the view is rebuilt.
     */
    private final Adapter<Setting, TextView> adapter = new Adapter<>(this);

    public abstract Collection<Setting> getItemsSettings();

    @Override
    public void listen(TextView viewHolder, Setting item) {
        // Runs for every bound row, so the click listener is replaced on rebinding and always
        // points at the row's current item.
        viewHolder.setText(viewText(item));
        viewHolder.setOnClickListener(v -> onSettingClicked(item, v));
    }
    private void onSettingClicked(Setting setting, View v) {
        onClickItem(setting);
    }

    /**
     * Обработка нажатия на настройку: отображение настройки и установка обновления списка.
     *
     * @param setting настройка, на которую нажали.
     */
    public void onClickItem(Setting setting) {
        setting.show(requireActivity());
        // Set after show, so it matters only when the setting later calls run(); savePreferences
        // then redraws every row with fresh text.
        setting.setRun(this::savePreferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewSetings);

        // Fetched anew every time the view is created, so a returning page shows current items
        // rather than the ones from its first creation.
        adapter.setItems(getItemsSettings());
        recyclerView.setAdapter(adapter);
    }

    private void savePreferences() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Текст, отображаемый в текущем элементе списка.
     *
     * @param settings настройка.
     * @return текст для отображения.
     */
    public String viewText(Setting settings) {
        return settings.text(getResources());
    }

}
