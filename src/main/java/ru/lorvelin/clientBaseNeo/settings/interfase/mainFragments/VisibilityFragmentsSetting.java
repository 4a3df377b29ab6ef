/*
 * Settings entry that opens DialogSettingMainFragments on the activity's fragment manager and
 * labels itself with the visibility-fragments string.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.settings.Setting;

public class VisibilityFragmentsSetting extends Setting {

    @Override
    public void show(FragmentActivity activity)
    {
        DialogSettingMainFragments.getInstance().show(activity.getSupportFragmentManager(),null);
    }

    @Override
    public String text(Resources resources)
    {
        // With a single element, the joiner returns that string unchanged.
        StringJoiner stringJoiner = new StringJoiner(", ");
        stringJoiner.add(resources.getString(R.string.visibility_fragments));
        return stringJoiner.toString();
    }
}
