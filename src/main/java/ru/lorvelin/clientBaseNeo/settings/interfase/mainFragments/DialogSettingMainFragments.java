/*
 * Dialog that lets the user reorder the main fragments by dragging and choose which of them appear
 * as tabs. onViewCreated builds a fresh Adapter from the current settings, attaches it to the list
 * together with a drag helper, and wires the two buttons. Nothing is stored until save. Save
 * writes the adapter's list as the order setting and its check map into the tab setting, then asks
 * MannagerMainFragments to redistribute before closing. Cancel only dismisses, so the edits held
 * in the adapter are dropped.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MannagerMainFragments;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentOrder;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentTabs;

/**
 * Setting
 * <ul>
 * <li>visibility fragments
 * <li>order
 */

public class DialogSettingMainFragments extends DialogFragment implements PreferenceProvider {

    /**
     * Each call returns a new dialog with no arguments.
     */
    public static DialogSettingMainFragments getInstance()
    {
        return new DialogSettingMainFragments();
    }

    //region UI
    private Adapter adapter;

    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
                return inflater.inflate(R.layout.dialog_setting_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before setupRecyclerView and the save listener use it.
        adapter = new Adapter(getResources());
        setupRecyclerView(view.findViewById(R.id.list));
        settupButtonSave(view.findViewById(R.id.buttonRight));
        view.findViewById(R.id.buttonLeft).setOnClickListener(v -> onCancelClick(v));
    }

    //region Listeners

    private void onCancelClick(View v)
    {
        dismiss();
    }

    private void onSaveClick(View v)
    {
        Preferences preferences = getPreferences();
        SettingMainFragmentTabs settingTab = preferences.getSetting(SettingMainFragmentTabs.class);
        SettingMainFragmentOrder settingOrder = preferences.getSetting(SettingMainFragmentOrder.class);

        //Tab position save
        settingOrder.setPosition(adapter.getItems());
        // The order is the adapter's title list after any drags, so it is stored as display
        // strings rather than resource ids.
        getPreferences().save(settingOrder);

        //Visibility save
        Map<String, Boolean> map = adapter.getSelect();
        // Every title's flag is copied into the tab setting, unchecked ones as false, before that
        // setting is saved.
        map.forEach(settingTab::setVisibility);
        preferences.saveSoundAndVibrate(settingTab);

        // Redistribution runs after both settings are written, so it sees the new order and
        // visibility.
        MannagerMainFragments.getInstance().distribute();
        dismiss();
    }

    //endregion
    private void settupButtonSave(Button buttonSave)
    {
        buttonSave.setOnClickListener((v) -> onSaveClick(v));
    }

    private void setupRecyclerView(RecyclerView mRecyclerView)
    {
        mRecyclerView.setAdapter(adapter);
        // The callback shares this adapter, so drags reorder the same list that onSaveClick later
        // reads.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }
}
