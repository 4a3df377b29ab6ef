/*
 * Checks the service template tab of the main screen together with the save form it opens: two
 * adds give two templates, a comma in the price is refused, and tapping a listed template reopens
 * the form to edit it. Before each test one profile is stored and MainActivity is built and shown,
 * and the tab is taken from page 7 of the schedule view pager. Forms are reached by clicking a
 * button and taking the next started activity, filled field by field, and saved with the main
 * looper idled so the save finishes before the database is read.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.serviceTemplates.SaveServiceTemplateActivity;

public class FragmentListServicesTemplatesTest extends AppTestBase {

    /**
     * Built fresh for each test in openServiceTemplatesTab; next uses it to catch the activities
     * the tab starts.
     */
    private MainActivity main;
    private FragmentListServicesTemplates templates;

    @Before
    public void openServiceTemplatesTab() {
        Profile profile = new Profile();
        profile.setName("Массаж");
        store(profile);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The fragment is taken from page index 7 of R.id.viewPagerSchedule.
        templates = page(main, R.id.viewPagerSchedule, 7, FragmentListServicesTemplates.class);
    }

    /** Two adds in a row from the same list give two templates, and the list shows both. */
    @Test
    public void twoAddsInARowGiveTwoTemplates() throws Exception {
        fillAndSave(add(), "Массаж спины", "1500", "60");
        fillAndSave(add(), "ЛФК", "1200.5", "45");

        // Sorted by name, ЛФК comes before Массаж спины, since Л precedes М.
        List<ServiceTemplate> stored = stored();
        assertEquals(2, stored.size());
        assertTemplate(stored.get(0), "ЛФК", 1200.5, 45);
        assertTemplate(stored.get(1), "Массаж спины", 1500, 60);
        RecyclerView list = templates.requireView().findViewById(R.id.list);
        // The adapter fills asynchronously, so the count is polled before it is asserted.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A price with a comma is refused; tapping a template edits that same template. */
    @Test
    public void commaPriceIsRefusedAndTapEditsTheTemplate() throws Exception {
        SaveServiceTemplateActivity save = add();
        // "1,5" fails number parsing: a toast reports it, the form stays open and nothing is
        // stored, so the same form can be filled again and saved.
        fillAndSave(save, "Массаж", "1,5", "60");
        assertEquals(main.getString(R.string.exception_number_format), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        assertEquals(0, stored().size());
        fillAndSave(save, "Массаж", "1500", "60");

        RecyclerView list = templates.requireView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Laying out the list creates the view holder for position 0 so that it can be clicked.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SaveServiceTemplateActivity edit = next();
        // The edit form opens prefilled with the stored price.
        assertEquals("1500", ((EditText) edit.findViewById(R.id.edittextPrice)).getText().toString());
        fillAndSave(edit, "Массаж", "1700", "60");
        // Saving the edited form updates the one template rather than adding another.
        assertEquals(1, stored().size());
        assertTemplate(stored().get(0), "Массаж", 1700, 60);
    }

    private SaveServiceTemplateActivity add() {
        templates.requireView().findViewById(R.id.buttonAddService).performClick();
        return next();
    }

    private SaveServiceTemplateActivity next() {
        return next(main, SaveServiceTemplateActivity.class);
    }

    private static void fillAndSave(SaveServiceTemplateActivity save, String name, String price, String duration) {
        ((EditText) save.findViewById(R.id.editextProcedur)).setText(name);
        ((EditText) save.findViewById(R.id.edittextPrice)).setText(price);
        ((EditText) save.findViewById(R.id.editTextTimeEnd)).setText(duration);
        save.findViewById(R.id.buttonAddAndUpdateProcedure).performClick();
        // Idling runs the queued work of the save click before the caller checks the form or the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ServiceTemplate> stored() {
        // Sorting by name makes the order independent of how the repository returns rows.
        return DbManager.getInstance().getDb().getRepositoryServiceTemplates().getAllModels().stream()
                .sorted(Comparator.comparing(ServiceTemplate::getName)).toList();
    }

    private static void assertTemplate(ServiceTemplate template, String name, double price, int duration) {
        assertEquals(name, template.getName());
        // Price is a double, so it is compared within 0.001.
        assertEquals(price, template.getPrice(), 0.001);
        assertEquals(duration, template.getDuration());
    }
}
