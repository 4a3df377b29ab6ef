/*
 * Supplies the interface settings screen with its entries, in display order: fragment visibility,
 * client appearance, client list appearance and session list appearance. List.of returns an
 * immutable list, and every call builds new entries.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase;

import java.util.Collection;
import java.util.List;

import ru.lorvelin.clientBaseNeo.settings.FragmentSettings;
import ru.lorvelin.clientBaseNeo.settings.Setting;
import ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments.VisibilityFragmentsSetting;

public class FragmentInterfaseSetting extends FragmentSettings {

    public static FragmentInterfaseSetting newFragmentInterFaseSetting() {
        return new FragmentInterfaseSetting();
    }

    @Override
    public Collection<Setting> getItemsSettings() {
        return List.of(new VisibilityFragmentsSetting(), new AppearanceClient(), new AppearanceListClients(), new AppearanceListSessions());
    }
}
