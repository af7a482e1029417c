/*
 * Shows a student's class schedule as a collapsible calendar above a list of the courses for the
 * selected day. When the calendar's month or week changes, getCalendarStatus requests status for
 * the days on the current month page and colours the days it returns. On the first successful
 * reply only, it may move the calendar to the server's date when the device's day differs.
 * getCoursesList fills the list for one day and ignores replies for a day that is no longer
 * selected. getCoffeeBeans sends a claim for one course item and marks that row collected when the
 * call succeeds.
 */
package com.cyvonex.vipenglish.shen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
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
import com.cyvonex.vipenglish.shen.interfaces.OnCourseItemClickListener;
import com.cyvonex.vipenglish.shen.model.bean.CalendarStatus;
import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;
import com.cyvonex.vipenglish.shen.model.bean.CourseList;
import com.cyvonex.vipenglish.shen.model.preferences.ScheduleCachePreferences;
import com.cyvonex.vipenglish.shen.model.request.ShenGetCoffeeRequestBean;
import com.cyvonex.vipenglish.shen.services.ShenService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.StatusBarHelper;
import okhttp3.RequestBody;
import unnamed.ApiCallback;
import unnamed.RetrofitFactory;
import unnamed.DateUtil;
import unnamed.ToastUtils;
import unnamed.AppContextHolder;
import okhttp3.MediaType;

@Instrumented
public class ScheduleClassFragment extends BaseTabFragment
        implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnViewChangeListener {

    /**
     * Version number stored once the guide overlay is dismissed; showGuideViewIfNeeded shows
     * nothing while the stored version equals this value.
     */
    private static final int GUIDE_VERSION = 0;
    public CalendarView mCalendarView;
    public CalendarLayout mCalendarLayout;
    private ImageView mUpImage;
    public RecyclerView mRecyclerView;
    public CourseListAdapter mAdapter;
    public String mStudentId;
    /**
     * Starts false and becomes true after the first calendar-status reply that carries data, so
     * only that reply can move the calendar to the server's date.
     */
    private boolean hasGetSystemTime = false;
    public Context mContext;
    // 状态视图
    private CommonErrorView emptyView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set before initView because initView passes it to the layout manager and the
        // adapter. initData runs after initView because getCalendarStatus posts work onto
        // mCalendarView.
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.shen_schedule_activity_custom, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.shen_schedule_activity_custom, container, false);
        }
        mContext = getContext();
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        StatusBarHelper.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarHelper.setLightStatusBar(getActivity(), true);
        emptyView = view.findViewById(R.id.emptyView);
        // The empty view's content is pushed down by a dimension resource so its message sits
        // below the calendar area.
        emptyView.setContentMarginTop(getResources().getDimensionPixelSize(R.dimen.shen_course_schedule_error_margin));

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CourseListAdapter(mContext);
        // A row's coffee button hands its item and adapter position to getCoffeeBeans. Null items
        // are ignored, so no request is built without a course id.
        mAdapter.setOnCourseItemClickListener(new OnCourseItemClickListener() {
            @Override
            public void onCourseGetCoffeeClick(CourseItemInfo courseItemInfo, int position) {
                if (courseItemInfo == null) {
                    return;
                }
                getCoffeeBeans(courseItemInfo, position);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mUpImage = view.findViewById(R.id.img_up);
        // The lambda reads mCalendarLayout only when the arrow is clicked, so assigning it a few
        // lines below is enough.
        mUpImage.setOnClickListener(v -> {
            if (mCalendarLayout.isExpand()) {
                mCalendarLayout.shrink();
            } else {
                mCalendarLayout.expand();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        // Opens the calendar on the device's current date and writes the current month number into
        // the layout's month view, if the layout provides one.
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        if (!TextUtils.isEmpty(mCalendarView.getCurMonth() + "")) {
            TextView backMonthNumView = mCalendarLayout.getBackMonthNumView();
            if (backMonthNumView != null) {
                backMonthNumView.setText(mCalendarView.getCurMonth() + "");
                backMonthNumView.setTextColor(mContext.getResources().getColor(R.color.color_17b_trans_92));
            }
        }

        // The fragment is registered as its own select, month, week and view listener, so the
        // overrides further down drive every reload after setup.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
    }

    public void initData() {
        // The student id is read once here and reused by every request this fragment makes.
        mStudentId = AccountAccessor.getInstance().getCurrentStudentId();
        getCalendarStatus();
    }

    public void getCalendarStatus() {
        // Runs after the calendar view has been laid out. If the current month page has no days
        // yet, nothing is requested.
        mCalendarView.post(() -> {
            List<Calendar> calendars = mCalendarView.getCurrentMonthCalendars();
            if (calendars == null || calendars.size() <= 0) {
                return;
            }
            // The range spans the whole visible page, so it can include days from the neighbouring
            // months that the page shows.
            long startTime = calendars.get(0).getTimeInMillis(); //当前月页第一天
            long endTime = calendars.get(calendars.size() - 1).getTimeInMillis(); //当前月页最后一天
            Call<CommonResponse<CalendarStatus>> call = RetrofitFactory.get(AppContextHolder.getContext()).create(ShenService.class).getCalendarStatus(mStudentId,
                    startTime, endTime);
            ApiCallback<CommonResponse<CalendarStatus>> callback = new ApiCallback<CommonResponse<CalendarStatus>>() {


                @Override
                public void onFailure(String msg, int errorCode) {

                }

                @Override
                public void onResult(Call<CommonResponse<CalendarStatus>> call, Response<CommonResponse<CalendarStatus>> response) {
                    // Failures and empty bodies are ignored here, so existing day colours stay as
                    // they were.
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    CalendarStatus model = response.body().getData();
                    if (model == null) {
                        return;
                    }
                    Date date = new Date((long) model.getServiceTime());
                    // Only on the first reply, and only when the server time falls on a different
                    // calendar day from the device's current date, the calendar takes the server
                    // date, is given a range from 1970 to 2050, scrolls there and loads that day's
                    // courses.
                    if (!hasGetSystemTime && !isSameDay((long) model.getServiceTime(), mCalendarView.getCurCalendar().getTimeInMillis())) {
                        mCalendarView.updateCurrentDate(date);
                        mCalendarView.setRange(1970, 1, 1, 2050, 12, 31);
                        mCalendarView.scrollToCalendar(DateUtil.getField("yyyy", date), DateUtil.getField("MM", date), DateUtil.getField("dd", date));
                        getCoursesList(mStudentId, (long) model.getServiceTime());
                    }
                    hasGetSystemTime = true;

                    // Days whose colour parses to white are left unmarked. An unparseable colour
                    // also counts as white, because getColor returns -1 for it and Color.WHITE is
                    // 0xFFFFFFFF, which is -1 as an int.
                    Map<String, Calendar> map = new HashMap<>();
                    if (model.getCalendarInfo() != null) {
                        for (CalendarStatus.CalendarInfoBean item : model.getCalendarInfo()) {
                            date = new Date((long) item.getDate());
                            int year = DateUtil.getField("yyyy", date);
                            int month = DateUtil.getField("MM", date);
                            int day = DateUtil.getField("dd", date);
                            if (getColor(item.getColor()) != Color.WHITE) {
                                // Entries are keyed by the scheme Calendar's string form, so two
                                // items that produce the same string keep the last one.
                                map.put(getSchemeCalendar(year, month, day, getColor(item.getColor())).toString(),
                                        getSchemeCalendar(year, month, day, getColor(item.getColor())));
                            }
                        }
                    }
                    // The colours are applied only while the host activity is still alive, because
                    // the reply may arrive after the screen has closed.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    mCalendarView.setSchemeDate(map);
                }
            };
            if (!(call instanceof Call)) {
                call.enqueue(callback);
            } else {
                Retrofit2Instrumentation.enqueue(call, callback);
            }
        });
    }

    public void getCoursesList(String studentId, final long timeMillis) {
        // Requests the courses for the day containing timeMillis. The constants "CALENDAR_DAY", 0
        // and 200 are passed to the service unchanged.
        Call<CommonResponse<CourseList>> call = RetrofitFactory.get(AppContextHolder.getContext())
                .create(ShenService.class).getCoursesList(studentId, "CALENDAR_DAY", timeMillis, 0, 200);
        ApiCallback<CommonResponse<CourseList>> callback = new ApiCallback<CommonResponse<CourseList>>() {


            @Override
            public void onFailure(String msg, int errorCode) {
                // A failure shows the empty view only if the requested day is still the selected
                // one. For example, if the user taps the 3rd and then the 4th, a failure for the
                // 3rd leaves the 4th's list untouched.
                if (!isSameDay(timeMillis, mCalendarView.getSelectedCalendar().getTimeInMillis())) {
                    return;
                }
                showCourseEmptyView();
            }

            @Override
            public void onResult(Call<CommonResponse<CourseList>> call, Response<CommonResponse<CourseList>> response) {
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                CourseList courseList = response.body().getData();
                // This is the same staleness check as in onFailure, so a slow reply for an earlier
                // tap cannot overwrite the list for the current selection.
                if (!isSameDay(timeMillis, mCalendarView.getSelectedCalendar().getTimeInMillis())) {
                    return;
                }
                // Both a missing list and a list with zero courses fall back to the empty view.
                if (courseList == null || courseList.getCourseList() == null || courseList.getCourseList().size() == 0) {
                    showCourseEmptyView();
                    return;
                }
                showCourseList(courseList);
            }
        };

        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    private void getCoffeeBeans(final CourseItemInfo info, final int position) {
        ShenService service = RetrofitFactory.get(AppContextHolder.getContext()).create(ShenService.class);
        // The request bean is wrapped in BaseRequestParams.body and serialised with Gson into a
        // JSON request body.
        ShenGetCoffeeRequestBean requestBean = new ShenGetCoffeeRequestBean(info.getId(), mStudentId);
        BaseRequestParams<ShenGetCoffeeRequestBean> params = new BaseRequestParams();
        params.body = requestBean;
        Call<CommonResponse<Object>> call = service.getCoffeeBeans(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonInstrumentation.toJson(new Gson(), params)));
        ApiCallback<CommonResponse<Object>> callback = new ApiCallback<CommonResponse<Object>>() {
            @Override
            public void onFailure(String msg, int errorCode) {
                // The server or network message is shown to the user as a toast.
                ToastUtils.show(mContext, msg);
            }

            @Override
            public void onResult(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response) {
                if (response == null || !response.isSuccessful()) {
                    onFailure(response.message(), response.code());
                    return;
                }

                // The position is checked against the adapter's current size because the list can
                // be replaced by another day's courses while this call is in flight. Only that row
                // is updated and redrawn.
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    mAdapter.getItem(position).setCoffeeStatus("COLLECTED");
                    mAdapter.notifyItemChanged(position);
                }
            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        // Keeps the month number in the layout's month view in step with the page, then reloads
        // day colours for the new month page.
        TextView backMonthNumView = mCalendarLayout.getBackMonthNumView();
        if (backMonthNumView != null) {
            backMonthNumView.setText(month + "");
        }
        getCalendarStatus();
    }

    @Override
    public void onUserSeen(boolean isTabChange) {
        super.onUserSeen(isTabChange);
        // A selected day of 0 means no day is selected yet, so courses load for the calendar's
        // current date. Otherwise they load for the selected day. The list therefore refreshes
        // each time the tab becomes visible.
        if (mCalendarView.getSelectedCalendar().getDay() == 0) {
            getCoursesList(mStudentId, mCalendarView.getCurCalendar().getTimeInMillis());
        } else {
            getCoursesList(mStudentId, mCalendarView.getSelectedCalendar().getTimeInMillis());
        }
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        TextView backMonthNumView = mCalendarLayout.getBackMonthNumView();
        // In month view the arrow points up and the month number is shown. In week view the arrow
        // points down and the number is hidden.
        if (isMonthView) {
            mUpImage.setImageResource(R.drawable.shen_schedule_arrow_up);
            if (backMonthNumView != null) {
                backMonthNumView.setVisibility(View.VISIBLE);
            }

        } else {
            if (backMonthNumView != null) {
                backMonthNumView.setVisibility(View.GONE);
            }
            mUpImage.setImageResource(R.drawable.shen_schedule_arrow_down);
        }

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps load courses, so selections made by code, such as scrolling to a date, do
        // not start a request here.
        if (isClick) {
            getCoursesList(mStudentId, calendar.getTimeInMillis());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        // Swiping to another week reloads status for the current month page, which is the range
        // getCalendarStatus always uses.
        getCalendarStatus();
    }

    /**
     * Builds a day marker carrying only a date and a scheme colour. The calendar draws that colour
     * on the matching day when the map is passed to setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        return calendar;
    }

    /**
     * Returns -1 when Color.parseColor rejects the string, for example when it is null or
     * malformed. That value equals Color.WHITE.
     */
    private int getColor(String color) {
        int result = -1;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
        }
        return result;
    }

    private int getWeek(long timeStamp) {
        // Adds 64 hours in milliseconds (230,400,000) and divides by the milliseconds in a week
        // (604,800,000) using integer division. Both products fit in an int, and the sum is
        // computed as a long because timeStamp is a long.
        return (int) ((timeStamp + 64 * 3600 * 1000) / (24 * 3600 * 1000 * 7));
    }


    //判断是否同一天
    private boolean isSameDay(long time1, long time2) {
        // Both instants are read in the default time zone, and the method compares year and
        // day-of-year. For example, 23:59 and 00:01 on the next day give different days, while two
        // times on the same date match.
        Date date = new Date(time1);
        java.util.Calendar c1 = java.util.Calendar.getInstance();
        c1.setTime(date);
        date = new Date(time2);
        java.util.Calendar c2 = java.util.Calendar.getInstance();
        c2.setTime(date);
        return ((c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR))
                && (c1.get(java.util.Calendar.DAY_OF_YEAR) == c2.get(java.util.Calendar.DAY_OF_YEAR)));
    }

    private void showCourseEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // When the fragment is detached from its context, the text falls back to an empty string,
        // because the string resource needs a Context.
        emptyView.setErrorText(getContext() == null ? "" : getContext().getResources().getString(R.string.m_schedule_errorview_title));
    }

    private void showCourseList(CourseList courseList) {
        // The adapter receives the server time together with the courses from the same reply.
        mAdapter.setCourses(courseList.getCourseList(), courseList.getServiceTime());
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 展示引导提示界面
     */
    private boolean showGuideViewIfNeeded() {
        // Returns true only when it has added the overlay. It returns false when the stored
        // version already matches or when the window or decor view is null.
        int version = ScheduleCachePreferences.getShowedGuideVersion(mContext);
        if (version == GUIDE_VERSION) {
            return false;
        }

        Window window = getActivity().getWindow();
        if (window == null) {
            return false;
        }

        View view = window.getDecorView();
        if (view == null) {
            return false;
        }

        final FrameLayout content = view.findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View guideView;
        if (!(inflater instanceof LayoutInflater)) {
            guideView = inflater.inflate(R.layout.shen_schedule_layout_guide, content, false);
        } else {
            guideView = XMLParseInstrumentation.inflate(inflater, R.layout.shen_schedule_layout_guide, content, false);
        }
        // The overlay consumes every touch, so the screen beneath it cannot be used until the
        // button removes it.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The overlay is added to the activity's content frame rather than to this fragment's
        // view, so it covers the whole screen.
        content.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        guideView.findViewById(R.id.btn_known).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScheduleClassFragment.class);
                // Dismissing removes the overlay and stores GUIDE_VERSION, so later calls return
                // false without showing it again.
                content.removeView(guideView);
                ScheduleCachePreferences.setShowedGuideVersion(v.getContext(), GUIDE_VERSION);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        return true;
    }

}
