/*
 * Loads a class's courseware description over the network and tells the IPPTView which slide URLs
 * to show. requestClassInfo fetches the data through PPTInfoRepository, converts it to a
 * PPTInfo4Class and routes it by the data's type to showStaticCourseware (main and deputy URL
 * lists) or showDynamicCourseware (editor preview URLs). Type 2 uses the dynamic path only when
 * preview URLs exist. For static courseware, the static2 lists are preferred over the static3
 * lists, and the static3 lists may be kept in fields for getPptUrl and getDeputyUrls. HTTP errors
 * map to specific view calls. The view must also be a Context, because the introduction preference
 * is read through it.
 */
package unnamed;

import android.content.Context;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.app.ppt.model.PPTInfo4Class;
import com.cyvonex.app.ppt.mvp.IPPTView;
import com.cyvonex.app.ppt.net.PPTInfoClassBean;
import com.cyvonex.app.ppt.net.PPTInfoRepository;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PPTPresenter extends BasePresenter<IPPTView> {

    public static final int ERROR_CODE_1 = -1;
    public static final int ERROR_CODE_2 = -2;
    public static final int ERROR_CODE_3 = -3;
    public static final int ERROR_CODE_4 = -4;
    public static final int ERROR_CODE_5 = -5;

    /**
     * Values of data.getType() checked in requestClassInfo; any other type makes no view call at
     * all.
     */
    public final int modeDbCourseware = 0;
    public final int modeEditorPreview = 1;
    public final int modeMixed = 2;

    /**
     * Set only when both static2 and static3 sets pass their checks and the main static2 and
     * static3 counts match; otherwise they keep their earlier value, which starts as null.
     */
    public List<String> mainStatic3Urls;
    public List<String> deputyStatic3Urls;
    public final String tag = "PPTPresenter";

    public PPTPresenter(IPPTView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public final boolean isEmptyList(List<String> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    public void showPptIntroduceIfNeeded() {
        // The flag is cleared before the introduction is shown, so it appears at most once while
        // the stored preference stays false.
        if (IntroducePreferences.shouldShowIntroduce((Context) view)) {
            IntroducePreferences.setShouldShowIntroduce((Context) view, false);
            view.showIntroduce();
        }
    }

    public String getPptUrl(int index) {
        // Returns null until static3 lists have been stored; an index outside the list throws from
        // List.get.
        return mainStatic3Urls != null ? mainStatic3Urls.get(index) : null;
    }

    public List<String> getDeputyUrls() {
        return deputyStatic3Urls;
    }

    /**
     * Compares the first entry's main static2 count with its main static3 count.
     * showStaticCourseware calls it only after both lists are known to be non-null.
     */
    public final boolean hasMatchingStatic3Counts(PPTInfo4Class pptInfo4Class) {
        PPTInfo4Class.DataBean
                .DBYcoursewareUrlBean dbycoursewareUrlBean = pptInfo4Class
                .getData().getDbycoursewareUrl().get(0);
        return dbycoursewareUrlBean.getMainStatic2Urls().size() == dbycoursewareUrlBean
                .getMainStatic3Urls().size();
    }

    public final boolean hasMatchingStatic2Urls(PPTInfo4Class pptInfo4Class) {
        // True only when the main and deputy static2 lists exist, have equal length and are
        // non-empty: 10 and 10 pass, while 10 and 9, or 0 and 0, fail. Like every helper here, it
        // reads only courseware entry 0.
        PPTInfo4Class.DataBean.DBYcoursewareUrlBean dbycoursewareUrlBean = pptInfo4Class.getData().getDbycoursewareUrl().get(0);
        List<String> mainStatic2Urls = dbycoursewareUrlBean.getMainStatic2Urls();
        List<String> deputyStatic2Urls = dbycoursewareUrlBean.getDeputyStatic2Urls();
        return mainStatic2Urls != null && deputyStatic2Urls != null && mainStatic2Urls.size() == deputyStatic2Urls.size() && mainStatic2Urls.size() != 0;
    }

    public final boolean hasMatchingStatic3Urls(PPTInfo4Class pptInfo4Class) {
        PPTInfo4Class.DataBean.DBYcoursewareUrlBean dbycoursewareUrlBean = pptInfo4Class.getData().getDbycoursewareUrl().get(0);
        List<String> mainStatic3Urls = dbycoursewareUrlBean.getMainStatic3Urls();
        List<String> deputyStatic3Urls = dbycoursewareUrlBean.getDeputyStatic3Urls();
        // Same rule as the static2 check, applied to the static3 lists.
        return mainStatic3Urls != null && deputyStatic3Urls != null && mainStatic3Urls.size() == deputyStatic3Urls.size() && mainStatic3Urls.size() != 0;
    }

    public final List<String> getMainStatic2Urls(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic2Urls();
    }

    public final List<String> getDeputyStatic2Urls(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic2Urls();
    }

    public final List<String> getMainStatic3Urls(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic3Urls();
    }

    public final List<String> getDeputyStatic3Urls(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic3Urls();
    }

    public final List<String> getDeputyStatic3UrlsCopy(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic3Urls();
    }

    public final List<String> getMainStatic3UrlsCopy(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic3Urls();
    }

    public final String getClassTitle(PPTInfo4Class pptInfo4Class) {
        // The serial number is preferred; the course name is used only when TextHelper reports the
        // serial number empty.
        if (!TextHelper.isEmpty(pptInfo4Class.getData().getSerialNumber())) {
            return pptInfo4Class.getData().getSerialNumber();
        } else {
            return pptInfo4Class.getData().getCourseName();
        }
    }

    public void requestClassInfo(String classId, String token) {
        JSONObject params = new JSONObject();
        if (classId != null) {
            try {
                params.put("class_id", classId);
            } catch (JSONException ex) {
            }
        }
        PPTInfoRepository.fetchCourseware(token, classId,
                new ResponseCallback<CommonResponse<PPTInfoClassBean>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PPTInfoClassBean>> call,
                            Response<CommonResponse<PPTInfoClassBean>> response) {
                        // The response can arrive after detachView, and with no view attached it
                        // is dropped.
                        if (view == null) {
                            return;
                        }
                        CommonResponse<PPTInfoClassBean> body = response.body();
                        if (body == null) {
                            view.onLoadClassInfoError();
                            return;
                        }

                        // A missing body or a failed conversion counts as a load error, while a
                        // converted object without data is reported through the separate
                        // null-class call.
                        PPTInfo4Class pptInfo4Class = PPTInfoRepository.toPPTInfo4Class(body.getData());
                        if (pptInfo4Class == null) {
                            view.onLoadClassInfoError();
                            return;
                        }

                        PPTInfo4Class.DataBean data = pptInfo4Class.getData();
                        if (data == null) {
                            view.onLoadNullClass();
                            return;
                        }

                        int type = data.getType();
                        List<String> editorPreviewUrls = data.getEditorPreviewUrl();
                        List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> dbycoursewareUrls = data
                                .getDbycoursewareUrl();
                        if (type == modeDbCourseware) {
                            dispatchStatic(PPTPresenter.this, pptInfo4Class, params, dbycoursewareUrls);
                        } else if (modeEditorPreview == type) {
                            dispatchDynamic(PPTPresenter.this, pptInfo4Class, params, editorPreviewUrls);
                        } else if (modeMixed == type) {
                            // Mixed courseware falls back to the static lists when the preview
                            // list is missing or empty.
                            if (editorPreviewUrls == null || editorPreviewUrls.size() <= 0) {
                                dispatchStatic(PPTPresenter.this, pptInfo4Class, params, dbycoursewareUrls);
                            } else {
                                dispatchDynamic(PPTPresenter.this, pptInfo4Class, params, editorPreviewUrls);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, int statusCode) {
                        IPPTView view = PPTPresenter.this.view;
                        if (view == null)
                            return;

                        // 403 always means the class is not supported. A 404 is split by its error
                        // code string, and any other status is a generic load error.
                        if (statusCode == 403) {
                            view.onClassNotSupport();
                        } else if (statusCode == 404) {
                            if ("NOT_FOUND:LESSON_ID_IS_NULL".equals(code)
                                    || "NOT_FOUND:LESSON_ID_NOT_EXSIT".equals(code)) {

                                PPTPresenter.this.view.onPPTNotPrepared();
                            } else if ("NOT_FOUND:COURSE_TYPE_NOT_ONE_ON_ONET".equals(code)) {
                                PPTPresenter.this.view.onClassNotSupport();
                            } else {
                                PPTPresenter.this.view.onLoadClassInfoError();
                            }
                        } else {
                            view.onLoadClassInfoError();
                        }
                    }
                });
    }

    /**
     * Both static helpers only forward to the matching instance method on the given presenter.
     */
    public static void dispatchStatic(PPTPresenter pptPresenter, PPTInfo4Class pptInfo4Class, JSONObject params,
            List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> dbYcoursewareUrlBeen) {
        pptPresenter.showStaticCourseware(pptInfo4Class, params, dbYcoursewareUrlBeen);
    }

    public static void dispatchDynamic(PPTPresenter pptPresenter, PPTInfo4Class pptInfo4Class, JSONObject params,
            List<String> editorPreviewUrls) {
        pptPresenter.showDynamicCourseware(pptInfo4Class, params, editorPreviewUrls);
    }


    public final void showDynamicCourseware(PPTInfo4Class pptInfo4Class, JSONObject params,
            List<String> editorPreviewUrls) {
        if (editorPreviewUrls == null || editorPreviewUrls.size() <= 0) {
            view.onLoadClassInfoError();
        } else {
           // Passes the preview list read again from pptInfo4Class; in requestClassInfo that is
           // the same data.getEditorPreviewUrl() value checked above.
           view.showDynaticCourseware(pptInfo4Class.getData().getEditorPreviewUrl());
        }
    }

    public final void showStaticCourseware(PPTInfo4Class pptInfo4Class, JSONObject params,
            List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> dbYcoursewareUrlBeen) {

        if (dbYcoursewareUrlBeen == null || dbYcoursewareUrlBeen.size() <= 0) {
            view.onLoadClassInfoError();
            return;
        }
        // The class name reaches the view before the URL checks, so the view can receive a name
        // and then an error.
        String name = getClassTitle(pptInfo4Class);
        view.showClassName(name);
        boolean isContainsStatic2 = hasMatchingStatic2Urls(pptInfo4Class);
        boolean isContainsStatic3 = hasMatchingStatic3Urls(pptInfo4Class);
        if (!isContainsStatic2 && !isContainsStatic3) {
            view.onLoadClassInfoError();
            return;
        }
        if (isContainsStatic2 && isContainsStatic3) {
            // The static3 lists are stored only when both formats are valid, even though the
            // static2 lists are the ones displayed below.
            if (hasMatchingStatic3Counts(pptInfo4Class)) {
                LogUtils.logVerbose(tag, "ready to back up Static3Urls");
                mainStatic3Urls = getMainStatic3UrlsCopy(pptInfo4Class);
                deputyStatic3Urls = getDeputyStatic3UrlsCopy(pptInfo4Class);
            }
        }

        // The deputy list goes to the view as the icon list before the main list goes as the slide
        // list; static3 is used only when static2 is invalid.
        if (isContainsStatic2) {
            LogUtils.logVerbose(tag, "ready to parse Static2Urls");
            view.onReqPPTIconUrlList(getDeputyStatic2Urls(pptInfo4Class));
            view.onReqPPTUrlList(getMainStatic2Urls(pptInfo4Class));
       }else if (isContainsStatic3){
            LogUtils.logVerbose(tag, "ready to parse Static3Urls");
            view.onReqPPTIconUrlList( getDeputyStatic3Urls(pptInfo4Class));
            view.onReqPPTUrlList(getMainStatic3Urls(pptInfo4Class));
        }

        // Reached only after a successful static load; the dynamic path never shows the
        // introduction.
        showPptIntroduceIfNeeded();
    }
}
