/*
 * Renders a business profile by its name, shown as empty text when null, and offers a
 * name-plus-archive form that other displays use.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DisplayProfile extends Display<Profile> {

    public DisplayProfile(Profile profile) {
        super(profile);
    }

    @Override
    public String listModels() {
        return name();
    }

    @Override
    public String dialogDelete() {
        return name();
    }

    public String getNameAndStatusArchive(){
        // The second part is always added, so a non-archived profile ends with ", " after its
        // name.
        return new StringJoiner(", ")
                .add(name())
                .add(getModel().isArchival()? getContext().getString(AppResources.string.profile_archived) : "")
                .toString();
    }

    /**
     * Profile name
     */
    public String name(){
        return getModel().getName() == null ? "" : getModel().getName();
    }
}
