/*
 * addFragment appends to two parallel lists together, so index n of each belongs to the same page.
 * The pager then reads the page count, the pages and their titles from those lists.
 */
package id.fn.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the classic profile screen: fragments in the order added, each titled for its tab.
 */
public class SectionPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> List_fragment = new ArrayList<>();
    private final List<String> List_title = new ArrayList<>();

    public SectionPageAdapter(FragmentManager FragmentManager_) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, and the other pages stop at started.
        super(FragmentManager_, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        List_fragment.add(fragment);
        List_title.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return List_fragment.get(position);
    }

    @Override
    public int getCount() {
        return List_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same index as getItem, which holds only because addFragment always adds to both lists at
        // once.
        return List_title.get(position);
    }
}
