package com.cyvonex.app.framework.fragment.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import unnamed.LogUtils;

/**
 * Implementation of {@link PagerAdapter} that
 * uses a {@link Fragment} to manage each page. Pages that leave the pager
 * are hidden, not removed, and are shown again when they come back.
 *
 * <p>The host ViewPager must have a valid ID set.</p>
 *
 * <p>Subclasses only need to implement {@link #getItem(int)}
 * and {@link #getCount()} to have a working adapter.
 */
public abstract class BaseTabFragmentViewPagerAdapter extends PagerAdapter {

    public static final String TAG = "BaseTabFragmentViewPagerAdapter";

    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    public Fragment currentPrimaryItem = null;
    public SparseArray<Fragment> fragments = new SparseArray<>();//容器

    public BaseTabFragmentViewPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is shared by every instantiate and destroy call of an update pass and
        // committed once in finishUpdate.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        final int itemId = getItemId(position);

        // Do we already have this fragment?
        final String tag = makeFragmentTag(container.getId(), itemId);
        // The tag is built from the container id and item id, so a fragment restored by the
        // FragmentManager is found again instead of being added twice.
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            LogUtils.log(TAG, "Attaching item @" + position + " #" + itemId + ": f=" + fragment);
            // A fragment that left the pager was only hidden, so showing it brings back its
            // existing state.
            this.transaction.show(fragment);
        } else {
            fragment = getItem(position);
            LogUtils.log(TAG, "Adding item @" + position + " #" + itemId + ": f=" + fragment);
            this.transaction.add(container.getId(), fragment, tag);
        }

        // Only the primary page keeps menu and user-visible hint; setPrimaryItem turns them on
        // later.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        // The map holds one fragment per position; if a different fragment now takes a position,
        // the old one is removed from the manager rather than left hidden.
        Fragment fragmentToRemove = this.fragments.get(position);
        if(fragment != fragmentToRemove){
            this.fragments.put(position, fragment);
            if(fragmentToRemove != null){
                this.transaction.remove(fragmentToRemove);
            }
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        // Same rule as in instantiateItem: a stale fragment stored under this position is dropped,
        // while the outgoing page itself is only hidden.
        Fragment fragmentToRemove = this.fragments.get(position);
        if(object != fragmentToRemove){
            this.fragments.remove(position);
            if(fragmentToRemove != null){
                this.transaction.remove(fragmentToRemove);
            }
        }
        this.transaction.hide((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs on every scroll, so the flags are changed only when the primary page really
        // changes.
        if (fragment != this.currentPrimaryItem) {
            if (this.currentPrimaryItem != null) {
                this.currentPrimaryItem.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // Committing now, with state loss allowed, keeps the manager in step before the pager
            // asks isViewFromObject, and avoids a crash when called after state was saved.
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns
     * the given position.
     * Subclasses should override
     * this method if, for instance, the page content can move around.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    public int getItemId(int position) {
        return position;
    }

    /**
     * Tag format shared with instantiateItem; changing it orphans fragments already restored under
     * the old tags.
     */
    public static String makeFragmentTag(int viewId, int id) {
        return "vk:android:switcher:" + viewId + ":" + id;
    }

}
