/*
 * Drives an ICourseListView from one TabState per tab type, which state() creates on first use.
 * selectTab, refresh, onRefresh and onLoadMore all go through load. load fetches a page and merges
 * it into that tab's state on success, then calls show only if the tab is still current. enqueue
 * records every request in calls, so onHide and release can cancel all that are in flight.
 * currentTabType stays -1 until a tab is selected, and the public methods return early while it
 * is.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.shen.interfaces.ICourseListView;
import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;
import com.cyvonex.vipenglish.shen.model.bean.CourseList;
import com.cyvonex.vipenglish.shen.model.bean.TabItemInfo;
import com.cyvonex.vipenglish.shen.services.ShenService;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The schedule's course list: one paged list per tab (all, booked, finished), each with its own
 * pages and the scroll position the user left it at. Pages come from getCourseAggList, PAGE_SIZE
 * courses each; a shorter page is the last one.
 */
public class ClassListPresenter {
    public static final int PAGE_SIZE = 20;
    /**
     * Indexed by tab type: type 0 requests "ALL", 1 "BOOKED" and 2 "FINISHED"; load uses "ALL" for
     * any other type.
     */
    private static final String[] SEARCH_TYPES = {"ALL", "BOOKED", "FINISHED"};

    private final Context context;
    private final ICourseListView view;
    private final List<TabItemInfo> tabs = Arrays.asList(
            new TabItemInfo("全部", TabItemInfo.TYPE_ALL),
            new TabItemInfo("待上课", TabItemInfo.TYPE_BOOKED),
            new TabItemInfo("已上课", TabItemInfo.TYPE_FINISHED));
    /**
     * Keyed by tab type, so each tab's items, page and scroll position survive switching between
     * tabs.
     */
    private final SparseArray<TabState> states = new SparseArray<>();
    private final List<Call<?>> calls = new ArrayList<>();
    private int currentTabType = -1;
    /**
     * Set once by onShow, so the tab row is pushed to the view only the first time the list
     * appears.
     */
    private boolean tabsShown;
    /**
     * Shared by all tabs: it records whether the no-more footer is on screen, so show() adds it
     * only once, and it is cleared whenever a tab with more pages is shown.
     */
    private boolean noMoreFooterShown;

    private static class TabState {
        List<CourseItemInfo> items = new ArrayList<>();
        boolean loaded;
        /**
         * True when the last page held fewer than PAGE_SIZE items; for example, pages of 20 and
         * then 7 items end the list.
         */
        boolean noMore;
        /**
         * Index of the last page merged, starting at 0; onLoadMore requests page + 1.
         */
        int page;
        /**
         * Passed to showCourseList with the items; it is 0 when the response carried no data.
         */
        long serviceTime;
        int scrollPosition;
        int scrollOffset;
    }

    public ClassListPresenter(Context context, ICourseListView view) {
        this.context = context;
        this.view = view;
    }

    public int getCurrentTabType() {
        return currentTabType;
    }

    /**
     * Creates the state on first access, so callers never get null, even for a type that was never
     * loaded.
     */
    private TabState state(int type) {
        TabState state = states.get(type);
        if (state == null) {
            state = new TabState();
            states.put(type, state);
        }
        return state;
    }

    /** Shows the tab's list as it was left, or loads its first page. */
    public void selectTab(int type) {
        currentTabType = type;
        TabState state = state(type);
        // A tab loaded before is redrawn from memory with its saved scroll position, and no
        // request is made.
        if (state.loaded) {
            show(type);
        } else {
            view.showLoading();
            load(type, 0);
        }
    }

    /** The retry button: loads the current tab again from its first page. */
    public void refresh() {
        if (currentTabType < 0) {
            return;
        }
        view.showLoading();
        load(currentTabType, 0);
    }

    /** Pull to refresh: reloads the first page, keeping the list on screen. */
    public void onRefresh() {
        // Unlike refresh, this shows no loading view, so the old list stays visible until the new
        // first page replaces it.
        if (currentTabType >= 0) {
            load(currentTabType, 0);
        }
    }

    public void onLoadMore() {
        if (currentTabType >= 0) {
            // Requests the page after the last merged one; with page 2 loaded this asks for page
            // 3, which load appends.
            load(currentTabType, state(currentTabType).page + 1);
        }
    }

    /**
     * Stored only for the current tab; show() passes it back when the tab is shown again, and a
     * new first page resets it to 0.
     */
    public void saveScrollPosition(int position, int topOffset) {
        if (currentTabType >= 0) {
            TabState state = state(currentTabType);
            state.scrollPosition = position;
            state.scrollOffset = topOffset;
        }
    }

    /** "yyyy年M月" of the course at that index of the current tab, or null. */
    public String getMonthTitle(int index) {
        if (currentTabType < 0) {
            return null;
        }
        List<CourseItemInfo> items = state(currentTabType).items;
        // An out-of-range index, a null item or a time that is not positive gives null.
        if (index < 0 || index >= items.size() || items.get(index) == null || items.get(index).getScheduledDateTime() <= 0) {
            return null;
        }
        // The scheduled time is read as epoch milliseconds and formatted with the China locale; a
        // new formatter is built on each call.
        return new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(new Date(items.get(index).getScheduledDateTime()));
    }

    /** Back from a course the user opened: fetches that course again and updates its card. */
    public void onClassClicked(final String classId, int businessLine) {
        // enqueue tracks this call too, so hiding the list cancels it.
        Call<CommonResponse<CourseList>> call = service().getCourseById(studentId(), businessLine, classId);
        enqueue(call, new ApiCallback<CommonResponse<CourseList>>() {
            @Override
            public void onSuccess(Call<CommonResponse<CourseList>> call, Response<CommonResponse<CourseList>> response) {
                CourseList data = response.body() == null ? null : response.body().getData();
                // The result is also dropped when no tab is current.
                if (data == null || data.getCourseList() == null || data.getCourseList().isEmpty() || currentTabType < 0) {
                    return;
                }
                // Only the first course in the response is used. It replaces the first item in the
                // current tab with the same id, and only that row is refreshed; if the current tab
                // has no such id, nothing changes.
                CourseItemInfo course = data.getCourseList().get(0);
                List<CourseItemInfo> items = state(currentTabType).items;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && classId.equals(items.get(i).getId())) {
                        items.set(i, course);
                        view.refreshCourseItem(i);
                        return;
                    }
                }
            }
        });
    }

    /** The list became visible: the tabs the first time (selecting one loads it), else a reload. */
    public void onShow() {
        if (!tabsShown) {
            tabsShown = true;
            view.refreshTab(tabs);
        } else {
            onRefresh();
        }
    }

    public void onHide() {
        cancelCalls();
    }

    public void release() {
        cancelCalls();
    }

    /**
     * The list is cleared after cancelling, so if a cancelled call still reports failure, load's
     * onFailure no longer finds it in calls and returns.
     */
    private void cancelCalls() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    private ShenService service() {
        // Builds a new service proxy for every request.
        return RetrofitFactory.getRetrofit(AppContextHolder.getAppContext()).create(ShenService.class);
    }

    private String studentId() {
        return AccountAccessor.getInstance().getCurrentStudentId();
    }

    private void load(final int type, final int page) {
        // The tab type chooses the server search type; an unknown type searches "ALL".
        String searchType = type >= 0 && type < SEARCH_TYPES.length ? SEARCH_TYPES[type] : SEARCH_TYPES[0];
        // Pages are requested from 0, with PAGE_SIZE items each.
        final Call<CommonResponse<CourseList>> call = service().getCoursesList(studentId(), searchType, System.currentTimeMillis(), page, PAGE_SIZE);
        enqueue(call, new ApiCallback<CommonResponse<CourseList>>() {
            @Override
            public void onSuccess(Call<CommonResponse<CourseList>> c, Response<CommonResponse<CourseList>> response) {
                // Removed first, so calls holds only requests that are still pending.
                calls.remove(call);
                CourseList data = response.body() == null ? null : response.body().getData();
                // A missing body or list counts as an empty page, which also sets noMore.
                List<CourseItemInfo> list = data == null || data.getCourseList() == null ? new ArrayList<>() : data.getCourseList();
                TabState state = state(type);
                // Page 0 replaces the items and resets the scroll position, so a reload starts at
                // the top; later pages are appended.
                if (page == 0) {
                    state.items = new ArrayList<>(list);
                    state.scrollPosition = 0;
                    state.scrollOffset = 0;
                } else {
                    state.items.addAll(list);
                }
                state.loaded = true;
                state.page = page;
                state.noMore = list.size() < PAGE_SIZE;
                state.serviceTime = data == null ? 0 : data.getServiceTime();
                // A response for a tab the user has left only updates that tab's state; it appears
                // when the tab is selected again.
                if (type == currentTabType) {
                    show(type);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // Ignores calls that were cancelled (no longer in calls) and failures of a tab the
                // user has left.
                if (!calls.remove(call) || type != currentTabType) {
                    return;
                }
                // With data already loaded, the error is only a toast and the old list is redrawn;
                // with no data, the network error view replaces the loading view.
                if (state(type).loaded) {
                    ToastUtils.showToast(context, msg);
                    show(type);
                } else {
                    view.showNetErrorView();
                }
            }
        });
    }

    private void show(int type) {
        TabState state = state(type);
        // An empty list shows the empty view and leaves the footer flag unchanged.
        if (state.items.isEmpty()) {
            view.showEmptyView();
            return;
        }
        view.showCourseList(state.items, state.serviceTime, state.scrollPosition, state.scrollOffset);
        // The footer is hidden whenever more pages exist, and shown only on the first switch to
        // no-more.
        if (!state.noMore) {
            noMoreFooterShown = false;
            view.hideNoMoreFooter();
        } else if (!noMoreFooterShown) {
            noMoreFooterShown = true;
            view.showNoMoreFooter();
        }
    }

    private <T> void enqueue(Call<T> call, ApiCallback<T> callback) {
        calls.add(call);
        call.enqueue(callback);
    }
}
