/*
 * Shows the course schedule as a row of tabs above a pull-to-refresh, load-more list, and claims
 * coffee beans for a course. onViewCreated builds a ClassListPresenter and wires every widget in
 * initView, so user actions such as a tab pick, refresh, load more, retry or a scroll stop go to
 * the presenter. The presenter answers through the ICourseListView methods at the end, which
 * switch between the loading, empty, error and content views. Tab-change visibility from the base
 * class reaches the presenter as onShow and onHide, and a course jumped to from the list is
 * reported on the next onResume. The coffee-bean claim calls the service directly, without the
 * presenter.
 */
package com.cyvonex.vipenglish.shen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.adapter.CourseListAdapter;
import com.cyvonex.vipenglish.shen.adapter.TabAdapter;
import com.cyvonex.vipenglish.shen.interfaces.ICourseListView;
import com.cyvonex.vipenglish.shen.interfaces.OnCourseItemClickListener;
import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;
import com.cyvonex.vipenglish.shen.model.bean.TabItemInfo;
import com.cyvonex.vipenglish.shen.model.request.ShenGetCoffeeRequestBean;
import com.cyvonex.vipenglish.shen.services.ShenService;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.ClassListPresenter;
import okhttp3.RequestBody;
import unnamed.LoadViewCreator;
import okhttp3.MediaType;
import unnamed.RefreshViewCreator;
import unnamed.RetrofitFactory;
import unnamed.ToastUtils;

/**
 * <p>说明:
 * 课程列表 Fragment
 * </p>
 */
@Instrumented
public class ClassListFragment extends BaseTabFragment implements ICourseListView {
    /**
     * Tab selected when the tabs arrive in refreshTab; read from the listTabIndex argument and
     * clamped to 0 or 1.
     */
    private int defaultListTabIndex = 0;
    // 最近点击课程的业务线
    private int mCurrentBusinessLine = 0;
    private ClassListPresenter mPresenter;

    private RecyclerView mTabLayout;
    private TabAdapter mTabAdapter;

    private PullToLoadRecyclerView mListLayout;
    private LinearLayoutManager mLayoutManager;
    private CourseListAdapter mCourseListAdapter;
    private HeaderAndFooterAdapter mWrapperAdapter;
    private CommonErrorView mEmptyView, mNetErrorView;

    /**
     * Id of the course last jumped to from the list; set by the jump listener and cleared by
     * onResume after it is reported.
     */
    private String mClassId;
    private View mLoadingView;
    private View mContentLayout;
    /**
     * The attached no-more-data footer, or null when none is attached.
     */
    private View footerView;
    private TextView mTopMonthTextView;


    /**
     * 获取咖啡豆
     *
     * @param item     课程信息
     * @param position 课程在列表中的位置，刷新 UI 使用
     */
    private void getCoffeeBeans(CourseItemInfo item, int position) {
        // Builds the service from the app context on each call. The body is the request bean,
        // holding the course id and the current student id, wrapped in BaseRequestParams and
        // serialised with Gson as JSON.
        ShenService shenService = RetrofitFactory.getRetrofit(AppContextHolder.getAppContext()).create(ShenService.class);
        String studentId = AccountAccessor.getInstance().getCurrentStudentId();
        ShenGetCoffeeRequestBean bean = new ShenGetCoffeeRequestBean(item.getId(), studentId);
        BaseRequestParams<ShenGetCoffeeRequestBean> requestParams = new BaseRequestParams<>();
        requestParams.body = bean;
        Call<CommonResponse<Object>> call = shenService.getCoffeeBeans(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonInstrumentation.toJson(new Gson(), requestParams)));
        ApiCallback<CommonResponse<Object>> callback = new ApiCallback<CommonResponse<Object>>() {
            @Override
            public void onError(String msg, int code) {
                ToastUtils.showToast(getContext(), msg);
            }

            @Override
            public void onSuccess(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response) {

                // Only an HTTP success marks the course. The position is checked against the
                // course adapter because the list may have changed while the request ran, e.g. a
                // refresh down to fewer items.
                if (null != response && response.isSuccessful()) {
                    if (position >= 0 && position < mCourseListAdapter.getItemCount()) {
                        // The row is redrawn through both adapters: the course adapter by its own
                        // position, and the list's outer adapter, through refreshCourseItem, by
                        // the position shifted past its headers.
                        mCourseListAdapter.getItem(position).setCoffeeStatus("COLLECTED" );
                        mCourseListAdapter.notifyItemChanged(position);

                        refreshCourseItem(position);
                    }
                    ToastUtils.showToast(getContext(), "领取成功");
                } else {
                    // A failed HTTP response goes to onError, which shows its message as a toast.
                    onError(response.message(), response.code());
                }
            }
        };
        // call is declared as Call, so for any non-null call this test fails and the request is
        // queued through Retrofit2Instrumentation with the same callback.
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }


    private void initView(View view) {
        mTabLayout = view.findViewById(R.id.layout_tab);
        mListLayout = view.findViewById(R.id.layout_list);

        mEmptyView = view.findViewById(R.id.emptyView);
        mNetErrorView= view.findViewById(R.id.netErrorView);

        // The retry button on the network error view reloads through the presenter.
        mNetErrorView.setRightBtnText("刷新").setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ClassListFragment.class);
                mPresenter.refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        }).build();

        mLoadingView = view.findViewById(R.id.rl_loading);
        mTopMonthTextView = view.findViewById(R.id.txt_month);
        mContentLayout = view.findViewById(R.id.layout_content);

        mTabLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTabLayout.setAdapter(mTabAdapter = new TabAdapter(getContext()));
        mTabAdapter.setOnItemSelectedListener(new TabAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, TabItemInfo info) {
                // Picking the tab that is already current does nothing, so no reload happens.
                if (mPresenter.getCurrentTabType() == info.type) return;
                // If a fling is running, stopping it sets the list idle, and the scroll listener
                // then saves the old tab's position before selectTab switches.
                mListLayout.stopScroll();
                mPresenter.selectTab(info.type);
            }
        });

        // Takes the layout manager the list already has; the cast expects a LinearLayoutManager,
        // which onScrolled also relies on.
        mLayoutManager = (LinearLayoutManager) mListLayout.getLayoutManager();
        mCourseListAdapter = new CourseListAdapter(getContext());
        mWrapperAdapter = new HeaderAndFooterAdapter(getContext(), mCourseListAdapter);
        mListLayout.setRefreshViewCreator(new RefreshViewCreator(getContext()));
        mListLayout.setLoadViewCreator(new LoadViewCreator(getContext()));
        mListLayout.setAdapter(mWrapperAdapter);
        mListLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                mPresenter.onRefresh();
            }
        });

        mListLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentPages) {
                mPresenter.onLoadMore();
            }
        });
        mListLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The first attached child's position and top edge are saved only when scrolling
                // stops; showCourseList gets them back, e.g. position 12 at -30 px, to restore the
                // offset.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager =
                            mListLayout.getLayoutManager();
                    View view = layoutManager.getChildAt(0);
                    if (view != null) {
                        int firstVisibleItemTopOffset = view.getTop();
                        int firstVisibleItemPosition = layoutManager.getPosition(view);

                        mPresenter.saveScrollPosition(firstVisibleItemPosition,
                                firstVisibleItemTopOffset);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the top of the list the month label is hidden.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    // 第一项可见时，隐藏月份提示
                    mTopMonthTextView.setVisibility(View.INVISIBLE);
                    return;
                }

                // Probes the row at x 10 px and y equal to minus the list's top margin; with a 40
                // px margin that is y -40. When no row is there, the label keeps its last state.
                View rowView = mListLayout.findChildViewUnder(10.0F,
                        -((ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams()).topMargin);
                if (rowView != null) {
                    Object data = rowView.getTag();
                    // A row's Integer tag is the index passed to getMonthTitle; a row with another
                    // tag, or a null title, hides the label.
                    if (data instanceof Integer) {
                        String title = mPresenter.getMonthTitle((int) data);
                        if (title == null) {
                            mTopMonthTextView.setVisibility(View.INVISIBLE);
                        } else {
                            mTopMonthTextView.setVisibility(View.VISIBLE);
                            mTopMonthTextView.setText(title);
                        }
                    } else {
                        mTopMonthTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mCourseListAdapter.setOnItemJumpListener(new CourseListAdapter.OnItemJumpListener() {
            @Override
            public void onItemJump(int position, CourseItemInfo item) {
                // Only stored here; the next onResume passes this id and business line to the
                // presenter.
                mClassId = String.valueOf(item.getId());
                mCurrentBusinessLine = item.getBusinessLine();

            }
        });

        mCourseListAdapter.setOnCourseItemClickListener(new OnCourseItemClickListener() {
            @Override
            public void onCourseGetCoffeeClick(CourseItemInfo item, int position) {
                // A null item is ignored; position is the course adapter position that is updated
                // after a successful claim.
                if (null != item) {
                    getCoffeeBeans(item, position);
                }
            }
        });
    }

    @Override
    public void hideNoMoreFooter() {
        // Removes the footer if one is attached and always re-enables load-more, so with no footer
        // it only turns loading back on.
        if (footerView != null) {
            mListLayout.removeFooterView(footerView);
            footerView = null;
        }
        mListLayout.setLoadEnable(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return XMLParseInstrumentation.inflate(inflater, R.layout.shen_schedule_fragment_list, container, false);
    }

    @Override
    public void onDestroy() {
        mPresenter.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, which may already have called onUserSeen and so the
        // presenter's onShow; the id is cleared so it is handled only once.
        if (mClassId != null) {
            // 处理上次点击的课程
            mPresenter.onClassClicked(mClassId, mCurrentBusinessLine);
            mClassId = null;
        }
    }

    @Override
    public void onUserHide(boolean isTabChange) {
        super.onUserHide(isTabChange);
        // Only tab changes reach the presenter; a hide caused by the host pausing (isTabChange
        // false) is not forwarded.
        if (isTabChange) {
            mPresenter.onHide();
        }
    }

    @Override
    public void onUserSeen(boolean isTabChange) {
        super.onUserSeen(isTabChange);
        // As with hiding, only a show with isTabChange true is forwarded, e.g. the first resume of
        // a visible page.
        if (isTabChange) {
            mPresenter.onShow();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initView, whose listeners call it.
        mPresenter = new ClassListPresenter(getContext(), this);
        initView(view);
        if (getArguments() != null) {
            defaultListTabIndex = getArguments().getInt("listTabIndex");
            // Clamped to 0 or 1: e.g. 5 becomes 1 and -2 becomes 0; with no such argument getInt
            // gives 0.
            if (defaultListTabIndex <= 0) {
                defaultListTabIndex = 0;
            }
            if (defaultListTabIndex >= 1) {
                defaultListTabIndex = 1;
            }
        }
    }


    @Override
    public void refreshCourseItem(int position) {
        if (mListLayout.getAdapter() != null) {
            // The outer adapter has header rows before the courses, so position is shifted by
            // getHeaderCount(); with one header, course 3 is row 4.
            mListLayout.getAdapter().notifyItemChanged(((PullToLoadAdapter) mListLayout.getAdapter()).getHeaderCount() + position);
        }
    }

    @Override
    public void refreshTab(List<TabItemInfo> data) {
        // The tabs are shown with defaultListTabIndex selected.
        mTabAdapter.setData(data, defaultListTabIndex);
    }

    @Override
    public void showCourseList(List<CourseItemInfo> data, long serverTime, int firstVisibleItemPosition, int firstVisibleItemTopOffset) {
        // Here and in the other show methods exactly one of the loading, empty, error and content
        // views is visible; hidden content is set INVISIBLE, not GONE.
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);

        mCourseListAdapter.setCourses(data, serverTime);
        if (mListLayout.getLayoutManager() != null) {
            ((LinearLayoutManager) mListLayout.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, firstVisibleItemTopOffset);
        }

        // Both are ended because the data may answer either a pull-to-refresh or a load-more.
        mListLayout.completeLoad();
        mListLayout.completeRefresh();
    }

    @Override
    public void showEmptyView() {
        // The all and finished tabs have their own empty text. Any other type gets the text for
        // courses still to be taken.
        if (mPresenter.getCurrentTabType() == TabItemInfo.TYPE_ALL) {
            mEmptyView.setErrorText("暂无课程，快去约课吧~" );
        } else if (mPresenter.getCurrentTabType() == TabItemInfo.TYPE_FINISHED) {
            mEmptyView.setErrorText("暂无已上课程，快去约课吧~" );
        } else {
            mEmptyView.setErrorText("暂无待上课程，快去约课吧~" );
        }

        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoMoreFooter() {
        // Adding the footer turns load-more off, so no more pages are requested until
        // hideNoMoreFooter turns it back on.
        footerView = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.shen_schedule_layout_nomore_data, mListLayout, false);
        mListLayout.addFooterView(footerView);
        mListLayout.setLoadEnable(false);
    }
}
