/*
 * Supplies the schedule pager with two fragments created once in the constructor:
 * ScheduleClassFragment at position 0 and ClassListFragment at position 1. The list fragment gets
 * a "listTabIndex" argument only when the given string parses as an int.
 */
package com.cyvonex.vipenglish.shen.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvonex.vipenglish.shen.fragment.ClassListFragment;
import com.cyvonex.vipenglish.shen.fragment.ScheduleClassFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public ClassListAdapter(FragmentManager manager, String tabIndex) {
        super(manager);
        fragments = new ArrayList<>();
        ClassListFragment classListFragment = new ClassListFragment();
        // For example, "2" gives listTabIndex=2, while null, "" or "a" leave the fragment with no
        // arguments at all.
        if (!TextUtils.isEmpty(tabIndex)) {
            try {
                int index = Integer.parseInt(tabIndex);
                Bundle bundle = new Bundle();
                bundle.putInt("listTabIndex", index);
                classListFragment.setArguments(bundle);
            } catch (NumberFormatException e) {
            }
        }

        fragments.add(new ScheduleClassFragment());
        fragments.add(classListFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the list return null; getCount is fixed at 2, which matches the two
        // fragments added above.
        if (position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
