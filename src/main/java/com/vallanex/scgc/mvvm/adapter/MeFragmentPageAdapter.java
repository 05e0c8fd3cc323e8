package com.vallanex.scgc.mvvm.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list. After reload the pager takes the new count; as in any
 * FragmentPagerAdapter, a position that already holds a fragment (found by its position tag) keeps it.
 */
public class MeFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MeFragmentPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * @param behavior BEHAVIOR_SET_USER_VISIBLE_HINT (0) or BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (1)
     */
    public MeFragmentPageAdapter(FragmentManager fm, int behavior, List<Fragment> list) {
        super(fm, behavior);
        this.list = list;
    }

    public void reload(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
