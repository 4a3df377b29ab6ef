/*
 * A BiConsumer that binds a pair of values through a handler of the stored target, whose
 * class depends on kind. Kinds 0, 1, 3, 4 and 5 take a TextView and a model such as a Session,
 * Note, Payment or Phone and pass them to a bind method. Kind 2 passes two strings to
 * Preferences.saveValue. Kind 6, and any value not listed, sets a visibility on
 * SettingMainFragmentTabs by string key and Boolean.
 */
package app.ui.listeners;

import android.widget.TextView;

import java.util.function.BiConsumer;

import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListNotes;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.cards.session.DialogCourse;
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumber;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentTabs;

public final class ViewBiConsumer
implements BiConsumer {

    /**
     * Must match kind. A mismatch surfaces as ClassCastException when accept runs, not when the
     * consumer is built.
     */
    public final Object target;
    public final int kind;

    public ViewBiConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                TextView textView = (TextView)first;
                String item = (String)second;
                ((CardSessionActivity)this.target).setItemRecyclerView(textView, item);
                return;
            }
            case 1: {
                TextView textView = (TextView)first;
                Session session = (Session)second;
                ((DialogCourse)this.target).setItemList(textView, session);
                return;
            }
            case 2: {
                String group = (String)first;
                String value = (String)second;
                Preferences.saveValue((Preferences)this.target, group, value);
                return;
            }
            case 3: {
                TextView textView = (TextView)first;
                Note note = (Note)second;
                ((FragmentCardClientListNotes)this.target).setItemTextView(textView, note);
                return;
            }
            case 4: {
                TextView textView = (TextView)first;
                Payment payment = (Payment)second;
                ((FragmentCardClientListPayments)this.target).setTextView(textView, payment);
                return;
            }
            case 5: {
                TextView textView = (TextView)first;
                Phone phone = (Phone)second;
                ((DialogSelectNumber)this.target).setItem(textView, phone);
                return;
            }
            // Kind 6, and any value outside 0 to 6, falls through to here, so an unknown kind
            // still casts the target to SettingMainFragmentTabs.
            case 6: 
        }
        String tabsKey = (String)first;
        // Unboxing the Boolean means a null second value throws NullPointerException here.
        boolean visible = (Boolean)second;
        ((SettingMainFragmentTabs)this.target).setVisibility(tabsKey, visible);
    }
}
