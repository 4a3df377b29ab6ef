/*
 * Pages of a ViewPager2 taken from a fixed list of fragments, in list order.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class PagerAdapter extends FragmentStateAdapter {
    /**
     * Held as given rather than copied, so the pager's page count and order follow this list.
     */
    private final List<? extends Fragment> fragments;

    public PagerAdapter(@NonNull FragmentActivity activity, List<? extends Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance for the position, so the position must be below
        // getItemCount.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
