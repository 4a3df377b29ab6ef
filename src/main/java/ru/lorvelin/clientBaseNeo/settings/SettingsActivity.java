/*
 * Settings screen that pages five settings fragments in a ViewPager2 with matching tabs. onCreate
 * must set the layout before setupViewPager2, because that method looks up the pager and the tab
 * layout by id. Tab titles come from the settings string array by position, so the array order
 * must match the fragment list order.
 */
package ru.lorvelin.clientBaseNeo.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.AppActivity;
import ru.lorvelin.clientBaseNeo.adapters.PagerAdapter;
import ru.lorvelin.clientBaseNeo.settings.communication.CommunicationSettingFragment;
import ru.lorvelin.clientBaseNeo.settings.interfase.FragmentInterfaseSetting;
import ru.lorvelin.clientBaseNeo.settings.resetRestore.FragmentResetRestor;
import ru.lorvelin.clientBaseNeo.settings.schedule.FragmentsScheduleSetting;
import ru.lorvelin.clientBaseNeo.settings.statistic.FragmenSettingStatistic;

/**
 * <b>Настройки:</b></br>
 * <ul>
 * <li>Расписание.</li>
 * <li>Интерфейс.</li>
 * <li>Настройки связи с клиентами.</li>
 * <li>Статистика.</li>
 * <li>Сброс и восстановление.</li>
 * </ul>
 */
public class SettingsActivity extends AppActivity {

    /**
     * Immutable list built with the activity; its order sets both the page order and which title
     * each tab gets. List.of rejects null elements, so every factory here must return a fragment.
     */
    private final List<Fragment> fragments = List.of(
            FragmentsScheduleSetting.newInstens(),
            FragmentInterfaseSetting.newFragmentInterFaseSetting(),
            new CommunicationSettingFragment(),
            FragmenSettingStatistic.getInstance(),
            FragmentResetRestor.getInstance()

    );

    private void setupViewPager2() {

        ViewPager2 viewPager2 = findViewById(R.id.viewPagerSettings);
        viewPager2.setAdapter(new PagerAdapter(this, fragments));

        TabLayout tabLayout = findViewById(R.id.tabLayoutSettings);

        // The mediator makes one tab per pager page and calls setTabTitle for each position;
        // attach has to come after the pager's adapter is set.
        TabLayoutMediator tabMediator = new TabLayoutMediator(tabLayout, viewPager2, this::setTabTitle);
        tabMediator.attach();

    }

    /**
     * Установка названия вкладки.
     *
     * @param tab      вкладка таб лейаута
     * @param position позиция вкладки
     */
    public void setTabTitle(TabLayout.Tab tab, int position) {
        // Reads the whole array for every tab. If the array has fewer entries than there are
        // fragments, the last positions throw ArrayIndexOutOfBoundsException.
        CharSequence[] titles = getResources().getTextArray(R.array.settings);
        CharSequence text = titles[position];

        tab.setText(text);
    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        setTitle(R.string.settings);

        setupViewPager2();
    }

}
