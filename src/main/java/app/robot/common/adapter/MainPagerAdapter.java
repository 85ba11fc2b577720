/*
 * Serves the main screen's pages from a caller-supplied fragment list; position n maps straight to
 * list index n.
 */
package app.robot.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment each, in list order (0 = devices, 1 = me).
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        // The list is held by reference, so the page count follows later changes to it, but the
        // pager only sees them after its data is refreshed.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
