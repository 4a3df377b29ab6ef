/*
 * Feeds a ViewPager2 with tab fragments from the shared MannagerMainFragments instance. The page
 * count follows the size of its tab list, and each position's fragment comes from
 * crateMainFragmentTab.
 */
package ru.lorvelin.clientBaseNeo.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Adapter extends FragmentStateAdapter {

    private final MannagerMainFragments mannagerMainFragments = MannagerMainFragments.getInstance();
    public Adapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);

    }

    @Override
    public Fragment createFragment(int position) {

        // The factory returns a MainFragment, cast here to the Fragment type the pager expects.
        return (Fragment) mannagerMainFragments.crateMainFragmentTab(position);
    }

    @Override
    public int getItemCount() {
        return mannagerMainFragments.getTabs().size();
    }

    public MainFragment getMainFragment(int position){
        return mannagerMainFragments.crateMainFragmentTab(position);
    }
}
