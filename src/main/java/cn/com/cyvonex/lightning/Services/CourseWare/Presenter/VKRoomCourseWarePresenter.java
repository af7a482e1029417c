/*
 * Keeps the courseware area's state and turns incoming room events into calls on the view.
 * Callbacks record whether the slides are loading, whether the teacher is online and the parsed
 * room schedule, and doNext folds these into one status text. Project-demo events, parsed from
 * JSON, show or hide an overlay image. setView and setRoomPresenter must be called before the
 * callbacks that use them, because only clear() checks the view for null.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.VKRoomDataBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.lightning.utils.L;

import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class VKRoomCourseWarePresenter implements IVKRoomCourseWarePresenter {

    public IVKRoomCourseView courseView;
    public VKIRoomPresenter vkRoomPresenter;
    private VKRoomDataBean vkRoomDataBean;
    //老师是否在线 true 在线 false不在线
    private boolean isTeacherOnline = false;
    /**
     * Set by onLoading and cleared by onLoadingDismiss and onError; while it is true it takes
     * priority over every other status text.
     */
    private boolean isPPTLoading = false;

    @Override
    public void clear() {
        if(courseView != null){
            courseView.clearView();
        }
    }

    @Override
    public void doNext() {
        // Recomputes the text from the current state each time, so the caller must call this again
        // after a state change to refresh it.
        courseView.setCourseText(checkCourseState());
    }

    @Override
    public IVKRoomCourseView getView() {
        return courseView;
    }

    @Override
    public void onError(int code) {
        isPPTLoading = false;
    }

    @Override
    public void onLoading() {
        isPPTLoading = true;
    }

    @Override
    public void onLoadingDismiss() {
        isPPTLoading = false;
    }

    @Override
    public void onPDEvent(String json) {
        L.i("onPDEvent" + json);
        try {
            JSONObject event = new JSONObject(json);
            JSONObject projectDemo = event.optJSONObject("projectDemo");
            // With no "projectDemo" object the overlay is left as it is; hiding only happens on a
            // bad status, empty urls or a parse error.
            if(projectDemo == null){
                return;
            }
            int status = projectDemo.optInt("status");
            JSONArray urls = projectDemo.optJSONArray("urls");

            // Only the first URL is shown; for example,
            // {"projectDemo":{"status":1,"urls":["a","b"]}} shows "a", while status 0 hides the
            // overlay.
            if (status == 1 && urls != null && urls.length() > 0) {
                courseView.showPD((String) urls.get(0));
            } else {
                courseView.hidePD();
            }
        } catch (JSONException e) {
            courseView.hidePD();
            e.printStackTrace();
        }
    }

    /**
     * The dialog's callbacks are all empty, so it only informs the user and changes no state here.
     */
    @Override
    public void onRetryCountFail() {
        //返回提示
        VKMessageUtils.showNoticeDialog(vkRoomPresenter.getContext(),
                4054, false,"", "知道了",
                "课件加载失败了，请退出教室重进或使用求助让技术哥哥\n来帮忙吧~", new VKMessageClickCallBack() {
                    @Override
                    public void OnclickLift() {

                    }

                    @Override
                    public void OnclickRight() {


                    }

                    @Override
                    public void OnclickClose() {
                    }
                });

    }

    @Override
    public void onRoomData(String json) {
        // Replaces any earlier room data; checkCourseState reads its schedule fields.
        vkRoomDataBean = GsonInstrumentation.fromJson(new Gson(), json, VKRoomDataBean.class);
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp vkRoomInfoResp) {
        courseView.showInfo(vkRoomInfoResp);
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        isTeacherOnline = isOnline;
    }

    @Override
    public void setCourseWareService(IVKRoomCourseWareService courseWareService) {
    }

    @Override
    public void setRoomPresenter(VKIRoomPresenter roomPresenter) {
        this.vkRoomPresenter = roomPresenter;
    }

    @Override
    public void setView(IVKRoomCourseView view) {
        this.courseView = view;
    }

    /**
     * 根据当前课程进行传入对应的文案
     */
    private String checkCourseState() {
        // Checks run in a fixed order: loading, no room data, before start, after end, then
        // teacher presence.
        String msg = "课程还没有开始";

        if(isPPTLoading){
            msg = "课件加载中...";
            return msg;
        }
        if (vkRoomDataBean == null){
            return msg;
        }

        long startTime = vkRoomDataBean.getScheduledDateTime();
        long currentTime = System.currentTimeMillis();
        // classDuration is in minutes; for example, 45 gives an end 2,700,000 ms after the
        // scheduled start, and the instant equal to endTime still counts as in progress.
        long endTime = vkRoomDataBean.getScheduledDateTime() + vkRoomDataBean.getClassDuration() * 60 * 1000;

        //课程还没开始
        if (currentTime < startTime) {
            return msg;
        }

        //课程已经结束
        if (currentTime > endTime) {
            msg = "课程已经结束";
            return msg;
        }

        // Inside the class window the text depends only on whether the teacher is online.
        if(!isTeacherOnline){
            msg = "老师还没有来教室哦~";
        }else{
            msg = "老师还没有打开课件哦~";
        }

        return msg;
    }
}
