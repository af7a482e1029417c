/*
 * Backs a gallery pager in which each page is a new ScaledImageLayoutView for one URL, wired to
 * the shared tap listener. The pager's setPrimaryItem call records the page on screen, and
 * destroyItem forgets that page when it is removed, so getCurrentView never returns a detached
 * page.
 */
package com.cyvonex.app.uicomponents.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.uicomponents.view.OnPagerClickListener;
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.util.List;

/**
 * Gallery pages, one zoomable image per URL; remembers the page the pager shows.
 */
public class ImageAdapter extends PagerAdapter {
    private final List<String> urls;
    private final OnPagerClickListener listener;
    private View currentView;

    public ImageAdapter(List<String> urls, OnPagerClickListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are not reused: every call builds and loads a fresh view, and destroyItem drops
        // it.
        ScaledImageLayoutView page = new ScaledImageLayoutView(container.getContext());
        page.setOnPagerClickListener(listener);
        page.setImageUrl(urls.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Without this check, getCurrentView could hand out a page that is no longer in the
        // container.
        if (currentView == object) {
            currentView = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager may call this several times for the same page; assigning the same view again
        // changes nothing.
        currentView = (View) object;
    }

    /** The page on screen (null before the pager has laid one out). */
    public View getCurrentView() {
        return currentView;
    }
}
