/*
 * Pager adapter with exactly two pages. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page
 * on screen resumed.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvonex.aichat.vipenglish.ketpetchoose.fragment.EveryDayHistoryFragment;
import com.cyvonex.aichat.vipenglish.ketpetchoose.fragment.ExamHistoryFragment;

/**
 * The two history pages: exams first, then daily chats.
 */
public class AiHistoryAdapter extends FragmentPagerAdapter {

    public AiHistoryAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call, but FragmentPagerAdapter calls this only when no
        // fragment is stored for that position. Any position other than 0 gives the daily page.
        return position == 0 ? new ExamHistoryFragment() : new EveryDayHistoryFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
