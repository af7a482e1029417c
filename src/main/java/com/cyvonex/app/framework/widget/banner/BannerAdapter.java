/*
 * Pager adapter for a looping banner. It reports many times the real item count so the pager can
 * keep scrolling one way, and maps each page back to an item by position modulo the list size.
 * Each page inflates an image view, loads the item's image URL with Glide, and passes taps to an
 * optional listener together with the item.
 */
package com.cyvonex.app.framework.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import com.bumptech.glide.Glide;

@Instrumented
public class BannerAdapter extends PagerAdapter {

    /**
     * Repetitions of the list reported by getCount; with 3 items the pager sees 30000 pages.
     */
    public static final int COUNT = 10000;

    public static final int MIN_COUNT = 1;

    public List<BannerItem> items = new ArrayList<>();

    /**
     * Copies into the internal list, leaving it empty for null or empty input, then tells the
     * pager to rebuild.
     */
    public void setItems(List<BannerItem> items) {
        this.items.clear();
        if (items == null || items.size() == 0) {
        }else{
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One item gives a single page so it cannot loop. An empty list yields 0 through the
        // multiplication. A product that overflows int turns negative and is clamped to 0.
        if (items == null) {
            return 0;
        } else if (items.size() == 1) {
            return MIN_COUNT;
        } else {
            int count = items.size() * COUNT;
            if (count<0){
                count = 0;
            }
            return count;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
        // new items appear at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps a looped page to a real item; page 10002 with 3 items gives index 0.
        final BannerItem item = items.get(position % items.size());

        // Inflated without a parent and added to the container below. The returned view is the key
        // that isViewFromObject compares and destroyItem removes.
        View layout = XMLParseInstrumentation.inflate(LayoutInflater.from(container.getContext()),
                R.layout.lib_framework_layout_item_banner_homepage, null, false);
        ImageView imageView = layout.findViewById(R.id.img_banner);

        Glide.with(container.getContext())
                .load(item.imageUrl)
                .centerCrop()
                .placeholder(R.drawable.lib_framework_icon_default_banner)
                .error(R.drawable.lib_framework_icon_default_banner)
                .dontAnimate()
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BannerAdapter.class);
                // The listener is read at click time, so one set after the page was built still
                // receives taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        container.addView(layout);
        return layout;
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }
}
