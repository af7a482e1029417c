/*
 * Banner widget combining a BannerViewPager, a BannerAdapter and a row of dot indicators.
 * setBannerItemList ignores null, empty or unchanged lists. Otherwise it copies the items,
 * rebuilds the dots, hands the list to the adapter, and places the pager mid-range before starting
 * or stopping auto-scroll. Page changes highlight the dot at page modulo item count. Item taps
 * travel from the adapter through this layout to its own listener, and release stops auto-scroll.
 */
package com.cyvonex.app.framework.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class BannerLayout extends LinearLayout {

    /**
     * Dot width, height and the right margin between dots are in dp and are converted to pixels
     * with DensityUtils.
     */
    private static final int POINT_WIDTH = 6;//dp
    private static final int POINT_HEIGHT = 6;

    private static final int POINT_INTERNAL = 8;

    private BannerViewPager bannerViewPager;
    private BannerAdapter bannerAdapter;

    private Context mContext;

    private LinearLayout pointGroupLl;

    /**
     * The layout's own copy of the current items; it is compared against incoming lists and passed
     * to the adapter, which copies it again.
     */
    private List<BannerItem> bannerItemList = new ArrayList<>();

    public BannerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Lists differ if their sizes differ, or if any pair at the same index differs in image URL,
     * detail or id. Order matters, so a reordered list counts as changed.
     */
    private boolean checkItemIsDiff(@NonNull List<BannerItem> newItemList, @NonNull List<BannerItem> oldItemList) {
        final int newItemListSize = newItemList.size();
        if (newItemListSize != oldItemList.size()) {
            return true;
        }
        for (int i = 0; i < newItemListSize; i++) {
            final BannerItem newItem = newItemList.get(i);
            final BannerItem oldItem = oldItemList.get(i);
            if (!TextUtils.equals(newItem.imageUrl,oldItem.imageUrl)){
                return true;
            }
            if (!TextUtils.equals(newItem.detail,oldItem.detail)){
                return true;
            }
            if (newItem.id!=oldItem.id){
                return true;
            }
        }
        return false;
    }

    private void init(Context context) {
        initViews(context);
        initViewPager();
    }

    private void initPointGroup() {

        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }

        // Old dots are removed first so a replaced list does not pile up indicators.
        pointGroupLl.removeAllViews();

        //只有一个viewpager的item就不显示小圆点
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(View.GONE);
        } else {
            pointGroupLl.setVisibility(View.VISIBLE);
        }
        // With one item no dots are added, so the page listener's loop finds no children to
        // recolour.
        if (pointGroupLl.getVisibility() == View.GONE) {
            return;
        }

        // Every dot starts with the default shape; only onPageSelected applies the selected shape.
        for (int i = 0; i < bannerItemList.size(); i++) {
            View point = new View(mContext);
            point.setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);
            LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(DensityUtils.dp2px(mContext,POINT_WIDTH), DensityUtils.dp2px(mContext, POINT_HEIGHT));
            layoutParams.rightMargin = DensityUtils.dp2px(mContext,POINT_INTERNAL);
            point.setLayoutParams(layoutParams);
            pointGroupLl.addView(point);
        }
    }

    private void initViews(Context context) {
        // mContext holds the application context and is used both for inflation and for creating
        // dots.
        this.mContext = context.getApplicationContext();
        // Attached to this layout as root, so the pager and dot row are looked up beneath it.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(mContext),R.layout.lib_framework_layout_banner,this);
        bannerViewPager = view.findViewById(R.id.banner_viewpager);
        pointGroupLl = view.findViewById(R.id.point_group);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            MethodInfo.onPageSelectedEnter(position, BannerLayout.class);
            // Maps the looped page to a real index. Page 15000 with 3 items is index 0, so the
            // first dot is selected.
            int realPosition = position % bannerItemList.size();
            int count = pointGroupLl.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == realPosition) {
                    pointGroupLl.getChildAt(i).setBackgroundResource(R.drawable.lib_framework_banner_point_selected_shape);
                } else {
                    pointGroupLl.getChildAt(i).setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);
                }
            }
            MethodInfo.onPageSelectedEnd();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Also called from every constructor, and each call creates a new adapter and adds the page
     * listener again.
     */
    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        // Forwards to this layout's listener, which is read at tap time, so setOnItemClickListener
        // works before or after items are set.
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem item) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 释放占用资源
     */
    public void release() {
        // Only removes the pending auto-scroll message. A touch on the pager or a changed item
        // list starts it again.
        bannerViewPager.stopAutoScroll();
    }

    private void controlScroll() {

        if (bannerItemList.size() <= 1) {
            bannerViewPager.setCurrentItem(0, false);
        } else {
            // Starts at a multiple of the item count halfway through the repeated range, so the
            // first item shows and the user can swipe far either way. With 3 items the start page
            // is 15000.
            int currentItem = bannerItemList.size() * (BannerAdapter.COUNT / 2);
            bannerViewPager.setCurrentItem(currentItem, false);
        }
        // Paging and auto-scroll are turned on only when there is more than one item.
        if (bannerItemList.size() > 1) {
            bannerViewPager.setScroll(true);
            bannerViewPager.startAutoScroll();
        } else {
            bannerViewPager.setScroll(false);
            bannerViewPager.stopAutoScroll();
        }
    }

    public void setBannerItemList(List<BannerItem> bannerItemList) {

        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }

        // Unchanged content returns early, so the pager keeps its current page and timer.
        if (!checkItemIsDiff(bannerItemList, this.bannerItemList)) {
            return;
        }

        this.bannerItemList.clear();
        this.bannerItemList.addAll(bannerItemList);

        // Dots are rebuilt before the adapter is refreshed and the page reset.
        initPointGroup();
        bannerAdapter.setItems(this.bannerItemList);
        controlScroll();
    }

}
