/*
 * The constructor wires this presenter into the room view and each of its parts, and routes tag
 * picks to the course card and Dino. enter shows the loading screen, resolves the "pre_class" host
 * and fetches the room's course on an IO thread, delivering the result on the main thread. Any
 * failure (no host, a network error, a non-zero code or null data) goes to onLoadFailed, whose
 * dialog either exits or calls enter again. On success showCourse rebuilds the card and the tag
 * bar from the page list and keeps that list, so onVideoComplete can map a video's index back to
 * its page id. A one-second countdown then runs until class starts; exit cancels it and finishes
 * the activity.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.cyvonex.playbacksdk.utils.L;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.View.IVKPreView;
import cn.com.cyvonex.vkpreclass.bean.PreCourseResp;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;
import cn.com.cyvonex.vkpreclass.net.RetrofitUtils;
import cn.com.cyvonex.vkpreclass.net.VKPreClassService;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;
import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The pre-class room's presenter: fetches the course from the room's server (host "pre_class")
 * and fills the room view: tags, one course page per tag (video, dynamic, HTML, static), the
 * lesson's words and the countdown to class; then Dino welcomes. It also serves the room's parts:
 * page and window modes, video completion (reported to the server), Dino taps and exit.
 */
public class VKPreClassPresenter implements IVKPreClassPresenter, IVKPreStatePresenter,
        IVKPreCourseWarePresenter, IVKPreFullWindowPresenter, IVKPreDinoPresenter {
    /**
     * Dialog id handed to the message layer with the load-failure notice; verifyExit uses the
     * caller's code instead.
     */
    private static final int LOAD_FAIL_ID = 10207;

    private final Context context;
    private final IVKPreView view;
    private final ParamsConfig config;
    /**
     * Pages of the last course shown. The list starts empty, so a video completion that arrives
     * before any load returns early.
     */
    private List<PreCourseResp.Page> pages = new ArrayList<>();
    /**
     * Class countdown timer, created at most once per presenter; exit cancels it.
     */
    private RxTimerUtil countdown;
    /**
     * The last Dino tip shown: 0 before any tap, then cycling through 1 to 4.
     */
    private int dinoTip;

    /**
     * Registers this presenter with the view and each of its parts, so the view's parts must
     * already exist. It does not load anything; call enter for that.
     */
    public VKPreClassPresenter(Context context, IVKPreView view, ParamsConfig config) {
        this.context = context;
        this.view = view;
        this.config = config;
        view.setPresenter(this);
        view.getCourseView().setPresenter(this);
        view.getFullView().setPresent(this);
        view.getDinoView().setPresent(this);
        // A tag index is also a page index, because showCourse adds one tag and one page per
        // entry, in the same order.
        view.getCourseTagView().setOnTagSelectCallback(index -> {
            view.getCourseView().showResource(index);
            view.getDinoView().onTabChange();
        });
    }

    /** Enters the room: the enter loading shows while the course is fetched. */
    public void enter() {
        view.getLoadView().showEnterLoading();
        String host = HostManager.getInstance().getHost("pre_class");
        // With no host the load fails at once, so the dialog still appears and its retry runs
        // enter again.
        if (host == null) {
            onLoadFailed(new IllegalStateException("no host for pre_class"));
            return;
        }
        // The request runs on an IO thread and the result comes back on the main thread, because
        // both showCourse and onLoadFailed touch views.
        service(host).getCourseware(CommonParamsUtils.getAuthorization(), config.roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreCourseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadFailed(e);
                    }

                    @Override
                    public void onNext(PreCourseResp resp) {
                        // A reply counts only when code is 0 and data is present; otherwise its
                        // msg, or "empty" for a null reply, is logged and the failure dialog
                        // shows.
                        if (resp == null || resp.code != 0 || resp.data == null) {
                            onLoadFailed(new IllegalStateException(resp == null ? "empty" : resp.msg));
                        } else {
                            showCourse(resp.data);
                        }
                    }
                });
    }

    /**
     * Asks RetrofitUtils for a client on the given host on every call, passing the two tags as
     * they stand, and creates the service from it.
     */
    private VKPreClassService service(String host) {
        return RetrofitUtils.newInstance(host, "pre_courseware_request", "pre_courseware_response")
                .create(VKPreClassService.class);
    }

    private void showCourse(PreCourseResp.Data data) {
        // The card is cleared first and then filled in list order, so card page i, tag i and
        // pages.get(i) all refer to the same entry.
        view.getCourseView().clearView();
        // A null page list becomes an empty one: there are no tags and no pages, and
        // onVideoComplete always returns early.
        pages = data.pages == null ? new ArrayList<>() : data.pages;
        List<String> icons = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Example: the types [video, html, other] give three tags; the video gets the id "0", the
        // html page loads its url, and the third page, whose type matches none, is static.
        for (int i = 0; i < pages.size(); i++) {
            PreCourseResp.Page page = pages.get(i);
            icons.add(page.icon);
            names.add(page.name);
            if ("video".equals(page.type)) {
                // the page index is the player's position in the card and the id it reports back
                view.getCourseView().addVideoInfo(page.url, page.thumbnail, String.valueOf(i), page.receiveStone);
            } else if ("dynamic".equals(page.type)) {
                view.getCourseView().addDynamicUrl(page.url);
            } else if ("html".equals(page.type)) {
                view.getCourseView().addHtmlUrl(page.url);
            } else {
                // Any unknown or missing type lands here. A null image list becomes an empty one,
                // and the list is copied into the ArrayList the view takes.
                view.getCourseView().addStaticCourseUrl(page.images == null ? new ArrayList<>() : new ArrayList<>(page.images));
            }
        }
        // setTags selects the first tag, which matches the first page shown next.
        view.getCourseTagView().setTags(icons, names);
        view.getCourseView().showResource(0);
        view.getMediaView().setWords(data.words == null ? new ArrayList<>() : data.words);
        // Loading is hidden only after the card, the tags and the words are in place; then Dino
        // greets and the countdown starts.
        view.getLoadView().hiddenEnterLoading();
        view.getDinoView().onWelcome();
        startCountdown(data.startTime);
    }

    /**
     * Shows the time once right away, so the display is correct before the first tick. The timer
     * needs an RxAppCompatActivity context; with any other context only that single value appears
     * and onClassComing is never called.
     */
    private void startCountdown(final long startTime) {
        showCountdown(startTime);
        if (countdown == null && context instanceof RxAppCompatActivity) {
            countdown = new RxTimerUtil((RxAppCompatActivity) context);
            countdown.interval(1000, () -> {
                // If the start has already passed, the first tick reads 0, so the timer stops
                // after one second and Dino announces the class.
                if (showCountdown(startTime) == 0) {
                    countdown.cancel();
                    view.getDinoView().onClassComing();
                }
            });
        }
    }

    private int showCountdown(long startTime) {
        // Whole seconds left, clamped at 0. Integer division drops the partial second, so a start
        // 90,500 ms ahead gives 90.
        int seconds = (int) Math.max(0, (startTime - System.currentTimeMillis()) / 1000);
        view.getTimeView().setTimeString(VKScheduleTimeUtils.cumputeCountdown(seconds));
        return seconds;
    }

    /**
     * Logs the error, hides loading and shows a dialog whose left button exits and whose right
     * button runs enter again.
     */
    private void onLoadFailed(Throwable e) {
        L.e("pre_class", "courseware failed: " + e);
        view.getLoadView().hiddenEnterLoading();
        VKMessageUtils.showNoticeDialog(context, LOAD_FAIL_ID, false, "退出", "重试",
                "诶呦…加载失败了，检查一下网络吧", new Buttons(this::exit, this::enter));
    }

    /**
     * Cancels the countdown so no further ticks reach the views. The screen is finished only when
     * the context is an Activity.
     */
    private void exit() {
        if (countdown != null) {
            countdown.cancel();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public IVKPreStatePresenter getStatePresenter() {
        return this;
    }

    @Override
    public void verifyExit(int code, String msg) {
        // The left button only closes the dialog and the right one exits; a null or empty message
        // falls back to the default question.
        VKMessageUtils.showNoticeDialog(context, code, false, "取消", "退出",
                msg == null || msg.isEmpty() ? "确定要退出预习吗？" : msg, new Buttons(null, this::exit));
    }

    @Override
    public void setVideoMode() {
        view.getFullView().setVideoMode();
    }

    @Override
    public void setCourseMode() {
        view.getFullView().setCourseMode();
    }

    /**
     * Going to full window moves the page into the full view and adjusts Dino and the timer;
     * onNormalWindowMode undoes all three in the same order.
     */
    @Override
    public void onFullWindowMode(View page) {
        view.getFullView().onFullWindowMode(page);
        view.getDinoView().onFullWindowMode();
        view.getTimeView().onFullWindowMode();
    }

    @Override
    public void onNormalWindowMode() {
        view.getFullView().onNormalWindowMode();
        view.getDinoView().onNormalWindowMode();
        view.getTimeView().onNormalWindowMode();
    }

    /**
     * These two calls go to the course card, while onFullWindowMode and onNormalWindowMode go to
     * the full view, Dino and the timer.
     */
    @Override
    public void setFullWindowMode() {
        view.getCourseView().setFullWindowMode();
    }

    @Override
    public void setNormalWindowMode(View page) {
        view.getCourseView().setNormalWindowMode(page);
    }

    /** A video watched past 80 % earns its stone: the server is told once. */
    @Override
    public void onVideoComplete(String videoId) {
        // The id is the page index set in showCourse, so "2" maps to pages.get(2).id; an id that
        // is not a number throws NumberFormatException here.
        int index = Integer.parseInt(videoId);
        String host = HostManager.getInstance().getHost("pre_class");
        // A missing host or an index past the current pages is ignored silently.
        if (host == null || index >= pages.size()) {
            return;
        }
        // There is no observeOn because nothing here touches views. The body is closed to release
        // the response, and errors are only logged.
        service(host).videoComplete(CommonParamsUtils.getAuthorization(), config.roomId, pages.get(index).id)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> body.close(), e -> L.e("pre_class", "video complete failed: " + e));
    }

    /** Each tap on Dino shows the next of its four tips. */
    @Override
    public void onClickDino() {
        // Cycles 1, 2, 3, 4, 1: from 0 it gives 1, and from 4 it gives 4 % 4 + 1 = 1.
        dinoTip = dinoTip % 4 + 1;
        view.getDinoView().onDinoClick(dinoTip);
    }

    @Override
    public void onButton() {
    }

    /** The left / right buttons of a message-layer dialog; closing does nothing more. */
    private static class Buttons implements VKMessageClickCallBack {
        /**
         * A null action makes that button do nothing here.
         */
        private final Runnable left;
        private final Runnable right;

        Buttons(Runnable left, Runnable right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void OnclickLift() {
            if (left != null) left.run();
        }

        @Override
        public void OnclickRight() {
            if (right != null) right.run();
        }

        @Override
        public void OnclickClose() {
        }
    }
}
