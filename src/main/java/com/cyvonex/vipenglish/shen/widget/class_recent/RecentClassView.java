/*
 * Builds a recent-classes card from a title, a right-hand link to the schedule page, and either a
 * vertical list of class cards or a no-data message. The constructors chain into init and
 * initViews, which inflate the layout, find the child views and attach a RecentClassAdapter.
 * setData then fills the title and chooses between the list and the empty state. The view passes
 * itself to the adapter as the RecentClassItemClickListener, so card clicks from the view holders
 * return to onItemClick.
 */
package com.cyvonex.vipenglish.shen.widget.class_recent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.interfaces.RecentClassItemClickListener;
import com.cyvonex.vipenglish.shen.model.RecentClassListModel;
import com.cyvonex.vipenglish.shen.model.RecentClassModel;
import com.cyvonex.vipenglish.shen.viewholder.RecentClassViewHolder;

import java.util.ArrayList;

import unnamed.ActivityStackManager;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.RecentClassTracker;

/**
 * 最近课程
 */
@Instrumented
public class RecentClassView extends RelativeLayout implements RecentClassItemClickListener {
    /**
     * Kept from the constructor; it is used for inflation, for the adapter and for onItemClick's
     * browser navigation.
     */
    private Context mContext;
    private AppCompatTextView mTitle;
    private AppCompatTextView mRightText;
    private AppCompatTextView tvNodata;
    private LinearLayoutCompat linearNoData;
    private RecyclerView mRecyclerView;
    private RecentClassAdapter mAdapter;


    public RecentClassView(Context context) {
        this(context, null);
    }

    public RecentClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.shen_recent_class_view, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.shen_recent_class_view, this);
        }
        mTitle = findViewById(R.id.title);
        mRightText = findViewById(R.id.tv_right_menu);
        mRightText.setOnClickListener(v -> {
            // Opens the schedule page; both tab indexes go as strings. Result code 18 is sent from
            // the current top activity (the home too), not from this view's context.
            PageRouter.getInstance().build("/class/schedule")
                    .withString("scheduleTabIndex", "1")
                    .withString("scheduleListTabIndex", "0")
                    .navigation(ActivityStackManager.getInstance().getTopActivity(), 18);
            RecentClassTracker.INSTANCE.reportScheduleClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        linearNoData = findViewById(R.id.linear_no_data);
        tvNodata = findViewById(R.id.tv_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Turns off change animations when the default SimpleItemAnimator is present, so rebinding
        // items does not play the change animation on each card.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setFocusableInTouchMode(false);
        // With nested scrolling off, the list does not take part in nested scrolling with its
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new RecentClassAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(RecentClassModel model) {
        // Clicks on a null model or one without a card action are ignored, and no click is
        // reported for them.
        if (model == null) return;
        if (TextUtils.isEmpty(model.getCardAction())) return;
        // The card action string is passed unchanged as the browser page's url.
        PageRouter.getInstance().build("/app/browser").withString("url", model.getCardAction()).navigation(mContext);
        RecentClassTracker.INSTANCE.reportCardClick();
    }


    public void setData(RecentClassListModel recentClassListModel) {
        // With no model, the only change is the no-network text; visibility, title and list stay
        // as they were.
        if (recentClassListModel == null) {
            if (!NetworkUtils5.isNetworkAvailable(getContext())) {
                tvNodata.setText("暂无网络");
            }
            return;
        }
        String title = recentClassListModel.getTitle();
        // Falls back to a default title meaning "courses in the last two weeks" when the server
        // title is empty.
        if (TextUtils.isEmpty(title)) title = "近两周课程";
        fillTitle(title);
        // The right-hand text is set straight from the model, with no default, unlike the title
        // and the tip.
        mRightText.setText(recentClassListModel.getRightText());
        // A null or empty list shows the no-data block with the model's bottom tip, or a default
        // prompt to book a class. Any other list hides that block and replaces the adapter's
        // items.
        if (recentClassListModel.getRecentClassList() == null
                || recentClassListModel.getRecentClassList().isEmpty()) {
            linearNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            String tip = recentClassListModel.getBottomTip();
            if (TextUtils.isEmpty(tip)) tip = "近两周暂无待上课程，快去约课吧!";
            tvNodata.setText(tip);
        } else {
            linearNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            fillClassList(recentClassListModel.getRecentClassList());
        }

    }

    private void fillTitle(String title) {
        mTitle.setText(title);
    }

    private void fillClassList(ArrayList<RecentClassModel> list) {
        StringBuilder joinedStartTimes = new StringBuilder();
        for (RecentClassModel model : list) {
            joinedStartTimes.append(model.getStartTime()).append("_");
        }
        // The adapter's resetItems call receives this list as the new set of items.
        mAdapter.resetItems(list);
    }

    /**
     * A single-layout adapter: every view type inflates the same item layout, and each holder
     * receives the shared click listener.
     */
    public static final class RecentClassAdapter extends BaseRecyclerAdapter<RecentClassModel, RecyclerView.ViewHolder> {
        public RecentClassItemClickListener clickListener;

        public RecentClassAdapter(Context mContext, RecentClassItemClickListener clickListener) {
            super(mContext);
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder newViewHolder(View view, int type) {
            // Each holder gets the listener that was passed to the constructor, so clicks go back
            // to whichever view created the adapter.
            return new RecentClassViewHolder(view, clickListener
            );
        }

        @Override
        public int getItemLayoutId(int type) {
            return R.layout.shen_recenet_class_item;
        }
    }

}
