/*
 * Keeps the device calendar in step with a student's booked classes. It fetches them over the
 * network, converts each response entry into a CalendarBean and hands it to CalendarSyncManager
 * for the course calendar. syncCourseCalendar runs a bulk fetch for every student, but only with
 * calendar permissions, a stored token, the preference on and a stored timestamp check.
 * fetchBookedClass handles one student through handleCalendarData, which may ask for permissions
 * first. Shared state lives in SharedPreferences keys, not in the instance, apart from the
 * permission array.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.calendar.constant.SupportCalendar;
import com.cyvonex.vipenglish.calendar.net.CalendarService;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarBean;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarEmasBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class CourseCalendarSync {

    /**
     * Single shared instance, created lazily; volatile lets the double-checked locking in
     * getInstance hand out a fully built object.
     */
    public volatile static CourseCalendarSync instance = null;

    /**
     * Read and write calendar access are checked and requested together as this pair everywhere in
     * this class.
     */
    public String []calendarPermissions={Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR};

    public static CourseCalendarSync getInstance() {
        if (CourseCalendarSync.instance == null) {
            synchronized (CourseCalendarSync.class) {
                if (CourseCalendarSync.instance == null) {
                    CourseCalendarSync.instance = new CourseCalendarSync();
                }
            }
        }
        return CourseCalendarSync.instance;

    }

    /**
     * Runs when a permission request is granted; the granted list is not consulted, and the
     * duplicate check stays on because this comes from the single-student path.
     */
    private void syncOnPermissionGranted(Context context, CalendarEmasBean calendarEmasBean,List grantedPermissions) {
            pushCalendarBean(context, calendarEmasBean,true);
    }

    public void syncCourseCalendar(Context context  ) {
        // Defaults to true, so syncing runs unless the preference has been turned off.
        boolean isCourseCalendar=SpUtils.getBoolean(context, "isCourseCalendar",true);
        if (PermissionUtils.hasPermissions(context,calendarPermissions)&& AccountAccessor.getInstance().hasToken()&&isCourseCalendar){
            long allCourseCalendarTime= SpUtils.getLong(context,"allCourseCalendarTime",0L);
            if (TimeIntervalUtils.isIntervalPassed(allCourseCalendarTime)){
                fetchAllBookedClasses(context  );
                // The timestamp is written as soon as the request is queued, not when it succeeds,
                // so a failed fetch still waits out the whole interval before the next try.
                SpUtils.putLong(context,"allCourseCalendarTime",System.currentTimeMillis());
            }
        }

    }

    /**
     * Builds the bean from the student id and the converted calendar data. With isEqual true, it
     * compares the bean's JSON with the string stored under the current student id plus
     * "calendarData" and stops if they match, so unchanged data is not synced again. With false it
     * always syncs.
     */
    public final void pushCalendarBean(Context context, CalendarEmasBean calendarEmasBean,boolean isEqual) {
        CalendarBean calendarBean=new CalendarBean();
        calendarBean.setStudentId(calendarEmasBean.getStudentId());
        calendarBean.setCalendarData(CalendarDataConverter.convert(calendarEmasBean.getCalendarData()));
        if ( isEqual){
            // The key uses the currently signed-in student id, not the id carried in the bean.
            String oldCalendarStr  =SpUtils.getString(context,AccountAccessor.getInstance().getCurrentStudentId()+"calendarData");
            String newCalendarStr= GsonInstrumentation.toJson(new Gson(), calendarBean);
            if (StringUtils.isEqual(oldCalendarStr,newCalendarStr)){
                return;
            }
        }
        CalendarSyncManager.getInstance().syncCalendar(context, SupportCalendar.COURSE,calendarBean);
    }

    public void fetchBookedClass(Context context) {
        // Stops before any request when no token is stored.
        if (!AccountAccessor.getInstance().hasToken()) {
            return;
        }
        Call<CommonResponse<CalendarEmasBean>> call = RetrofitFactory.getInstance(AppContextHolder.getContext()).create(CalendarService.class).getBookedClass(AccountAccessor.getInstance().getCurrentStudentId());
        ApiCallback callback=new ApiCallback<CommonResponse<CalendarEmasBean>>(){
            @Override
            public void onFailure(String msg, int code) {
            }
            @Override
            public void onSuccess(Call<CommonResponse<CalendarEmasBean>> call, Response<CommonResponse<CalendarEmasBean>> response) {
                // Null data or an empty calendar list ends the callback quietly; only a non-empty
                // list reaches handleCalendarData.
                if (response.body().getData() == null) {
                    return;
                }
                if (response.body().getData().getCalendarData() == null||response.body().getData().getCalendarData().size()==0) {
                    return;
                }
                handleCalendarData(context,response.body().getData());
            }
        };
        if(!(call instanceof Call))
        {
            call.enqueue(callback);
        }else
        {
            Retrofit2Instrumentation.enqueue(call,callback);
        }
    }

    /**
     * Has no token check of its own; syncCourseCalendar checks for a token before calling it.
     */
    public void fetchAllBookedClasses(Context context) {
        Call<CommonResponse<List<CalendarEmasBean>>> call = RetrofitFactory.getInstance(AppContextHolder.getContext())
                .create(CalendarService.class).  getBookedClassAll(AccountAccessor.getInstance().getCurrentStudentId());
        ApiCallback callback = new ApiCallback<CommonResponse<List<CalendarEmasBean>>>() {
            @Override
            public void onFailure(String msg, int code) {

            }

            @Override
            public void onSuccess(Call<CommonResponse<List<CalendarEmasBean>>> call, Response<CommonResponse<List<CalendarEmasBean>>> response) {
                if (response.body().getData() == null) {
                    return;
                }
                if (response.body().getData()==null||response.body().getData().size() == 0) {
                    return;
                }
                for (CalendarEmasBean calendarEmasBean : response.body().getData()) {
                    // Entries that are null, have an empty student id or carry no calendar data
                    // are skipped, so one bad entry does not stop the rest.
                    if (calendarEmasBean == null || TextUtils.isEmpty(calendarEmasBean.getStudentId()) || calendarEmasBean.getCalendarData() == null || calendarEmasBean.getCalendarData().size() == 0) {
                        continue;
                    }
                    // Passing false skips the stored-string comparison, so each valid entry is
                    // synced even if unchanged.
                    pushCalendarBean(context, calendarEmasBean,false);
                }
            }
        };
        if(!(call instanceof Call))
        {
            call.enqueue(callback);
        }else
        {
            Retrofit2Instrumentation.enqueue(call,callback);
        }
    }


    /**
     * With permission, pushes the data unless the preference is off. Without it, asks the user at
     * most three times in total (stored counts 0, 1 and 2 pass the check), and only once the
     * interval since the previous ask has passed.
     */
    public void handleCalendarData(Context context, CalendarEmasBean calendarEmasBean) {
        if ( PermissionUtils.hasPermissions(context,calendarPermissions)){
            boolean isCourseCalendar=SpUtils.getBoolean(context, "isCourseCalendar",true);
            if (isCourseCalendar){
                pushCalendarBean(context, calendarEmasBean,true);
            }
        }else{
            int   shenCalendarNum= SpUtils.getInt(context,"shenCourseCalendarNum",0);
            if (shenCalendarNum<3){
                long shenCourseCalendarTime= SpUtils.getLong(context,"shenCourseCalendarTime",0L);
                if (TimeIntervalUtils.isIntervalPassed(shenCourseCalendarTime)){
                    // Counter and time are saved before the request, so a denied or dismissed
                    // prompt still uses up one of the three tries.
                    SpUtils.putInt(context,"shenCourseCalendarNum",shenCalendarNum+1);
                    SpUtils.putLong(context,"shenCourseCalendarTime",System.currentTimeMillis());
                    // The context must be an Activity, as the cast requires; on grant the same
                    // bean is pushed through syncOnPermissionGranted.
                    PermissionRequest2.with((Activity) context).permissions(calendarPermissions).onGranted( permissions->syncOnPermissionGranted(context, calendarEmasBean, permissions)).request();
                }
            }
        }
    }

}
