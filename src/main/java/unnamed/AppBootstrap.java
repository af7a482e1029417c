/*
 * Sets up app-wide services once and registers deep-link rewrites for the AI chat pages. init
 * checks a static flag, then stores the debug environment and passes the application, debug flag
 * and proxy data to shared holders. It then seeds header info, common request params and device
 * headers, registers an activity lifecycle callback, installs the route handlers and sets the
 * default error images. The callback later installs an Authorization header each time one of its
 * listed activities is created. The route handlers pick a target by URI scheme or by the
 * configured client name, and navigate to the rewritten path themselves.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.studycenter.chatlist.exam.activity.AiStudyExamActivity;
import com.cyvonex.aichat.studycenter.chatlist.practice.activity.AiStudyPracticeActivity;
import com.cyvonex.aichat.vipenglish.chatlist.exam.activity.DKChatExamActivity;
import com.cyvonex.aichat.vipenglish.chatlist.practice.activity.DKChatPracticeActivity;
import com.cyvonex.aichat.vipenglish.energy.activity.EnergyCenterActivity;
import com.cyvonex.aichat.vipenglish.energy.activity.EnergyExchangeActivity;
import com.cyvonex.aichat.vipenglish.home.activity.AIChatHomeActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.AiHistoryActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.KetPetChooseActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.ReportActivity;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBootstrap {

    public static final String PARENT_SCHEME = "vkparent";
    public static final String STUDY_SCHEME = "vkstudy";
    /**
     * Set before any other step, so every later init call returns at once; nothing in this class
     * resets it.
     */
    public static boolean initialized = false;
    public static final String VIPENGLISH_SCHEME = "vipenglish";

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;


        // The env is stored under the debug_env key only in a debug build with a non-empty env;
        // release builds and an empty env leave the stored value untouched.
        if(RequestBuilderFactory.debug && !TextUtils.isEmpty(RequestBuilderFactory.env)){
            //如果是debug版本，针对环境做持久化处理
            SpUtils.putString(RequestBuilderFactory.application,"debug_env",RequestBuilderFactory.env);
        }

        AppContextHolder.setApplication(RequestBuilderFactory.application);
        AppContextHolder.setDebug(RequestBuilderFactory.debug);
        NavigationService.setProxyData(RequestBuilderFactory.proxyData);
        initTracking();
        // initNetwork also registers the activity lifecycle callback, so calling
        // registerActivityCallbacks directly after init would add a second callback.
        initNetwork(RequestBuilderFactory.application);
        registerRouterRoutes();
        initErrorImages();
    }

    public static void registerActivityCallbacks(Application application) {
        final List<Class<?>> activities = new ArrayList<>();
        // vipenglish : class chat
        activities.add(DKChatExamActivity.class);
        activities.add(DKChatPracticeActivity.class);

        // student side
        activities.add(AiStudyExamActivity.class);
        activities.add(AiStudyPracticeActivity.class);

        // home, pet choice and energy center
        activities.add(AIChatHomeActivity.class);
        activities.add(KetPetChooseActivity.class);
        activities.add(EnergyCenterActivity.class);
        activities.add(EnergyExchangeActivity.class);

        //ai_exam_history
        activities.add(AiHistoryActivity.class);

        //chat_exam_report
        activities.add(ReportActivity.class);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Headers are set only when an activity is created; starting or resuming a listed
            // activity later does not refresh them.
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Matches the exact class, so a subclass of a listed activity does not trigger the
                // header update.
                if (activities.contains(activity.getClass())) {
                    // The token is read at each creation, not at registration, so a token that
                    // becomes available after init still applies to the next listed activity.
                    String token = NavigationService.getProxyData().getToken();
                    // With a null or empty token, this callback leaves headers and common params
                    // as they are.
                    if (token != null && !token.isEmpty()) {
                        // The map holds only the Authorization entry and carries the raw token,
                        // with no prefix added.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        AppContextHolder2.setHeaders(headers);
                        // Common params are replaced in the same step, so they change only when a
                        // token is present.
                        AppContextHolder2.setCommonRequestParams(NavigationService.getProxyData().getCommonRequestParams());
                    }
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static void initTracking() {
        AppConfig headerInfo = AppConfig.INSTANCE;
        AppContextHolder2.initHeaderInfo(headerInfo.getAppName(), headerInfo.getAppVersion(), headerInfo.getChannel());
    }

    public static void initNetwork(Application application) {
        DeviceInfoProvider deviceInfo = new DeviceInfoProvider();
        // Device-derived params and headers go in first; the lifecycle callback may later replace
        // them with token-based values.
        AppContextHolder2.setCommonRequestParams(deviceInfo.getCommonRequestParams(application));
        AppContextHolder2.setHeaders(deviceInfo.getHeaders());
        registerActivityCallbacks(application);
    }

    /**
     * Four paths get degrade strategies that navigate on their own, while /app/aiExam gets a path
     * replace service that only returns a rewritten URI; each history handler receives its own
     * path as router.
     */
    public static void registerRouterRoutes() {
        // aiConversation
        PageRouter.getInstance().registerDegradeStrategy("/app/aiConversation", uri -> handleAiConversation(uri));
        // aiExam
        PageRouter.getInstance().registerPathReplaceService("/app/aiExam", uri -> rewriteAiExamUri(uri));

        // ainormolhistory
        PageRouter.getInstance().registerDegradeStrategy("/app/ainormolhistory", uri -> handleNormalHistory("/app/ainormolhistory", uri));
        // aiexamhistory
        PageRouter.getInstance().registerDegradeStrategy("/app/aiexamhistory", uri -> handleAiExamHistory("/app/aiexamhistory", uri));
        // aipracticehistory
        PageRouter.getInstance().registerDegradeStrategy("/app/aipracticehistory", uri -> handlePracticeHistory("/app/aipracticehistory", uri));
    }

    public static boolean isParentScheme(Uri data) {
        if (data == null) {
            return false;
        }
        // The client name alone can make this true: with clientName fastApp or vipEnglish, any
        // non-null URI counts as parent whatever its scheme.
        return PARENT_SCHEME.equals(data.getScheme())
                || VIPENGLISH_SCHEME.equals(data.getScheme())
                || "fastApp".equals(RequestBuilderFactory.clientName)
                || "vipEnglish".equals(RequestBuilderFactory.clientName);
    }

    public static boolean isStudyScheme(Uri data) {
        if (data == null) {
            return false;
        }
        // Likewise, clientName studycenter makes every non-null URI a study URI, so a URI can pass
        // both checks, for example a vipenglish URI under that client name.
        return STUDY_SCHEME.equals(data.getScheme()) || "studycenter".equals(RequestBuilderFactory.clientName);
    }


    /**
     * The study check runs first, so a URI that passes both checks goes to /studyAi/aipracticev2.
     * Every non-null uri returns ENDING_POSTCARD whether or not it navigated; only a null uri
     * gives null.
     */
    public static Postcard handleAiConversation(Uri uri) {
        if (uri == null) {
            return null;
        } else if (isStudyScheme(uri)) {
            // e.g. vkstudy://app/aiConversation?chat_type=free goes to /studyAi/aipracticev2
            String uriStr = uri.toString();
            String path = "/studyAi/aipracticev2";
            uriStr = uriStr.replace("/app/aiConversation", path);
            PageRouter.getInstance().buildPostcardFromPath(uriStr).navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        } else if (isParentScheme(uri)) {
            String chatType = uri.getQueryParameter("chat_type");//class_practice
            // Only these four chat_type values navigate; a missing or different chat_type ends
            // without any navigation.
            if ("class_practice_v2".equals(chatType) || "class_practice".equals(chatType) || "partner".equals(chatType) || "free".equals(chatType)) {
                // handled like aipracticev2
                String uriStr = uri.toString();
                String path = "/app/aipracticev2";
                uriStr = uriStr.replace("/app/aiConversation", path);
                PageRouter.getInstance().buildPostcardFromPath(uriStr).navigation();
                return IDegradeStrategy.ENDING_POSTCARD;
            } else {
                return IDegradeStrategy.ENDING_POSTCARD;
            }
        }
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    public static Uri rewriteAiExamUri(Uri uri) {
        if (uri == null) {
            return null;
        } else if (isStudyScheme(uri)) {
            //rewrite /app/aiExam -> /studyAi/aiExam
            return Uri.parse(uri.toString().replaceFirst("/app", "/studyAi"));
        } else {
            return uri;
        }
    }

    /**
     * router is the registered path, so only that text is replaced; a null uri fails
     * isParentScheme and returns ENDING_POSTCARD without navigating.
     */
    public static Postcard handleNormalHistory(String router, Uri uri) {
        if (isParentScheme(uri)) {
            String uriStr = uri.toString();
            uriStr = uriStr.replace(router, "/app/aipracticev2");
            PageRouter.getInstance().buildPostcardFromPath(uriStr).withString("chat_from", "chat_from_history").navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        } else {
            return IDegradeStrategy.ENDING_POSTCARD;
        }
    }

    /**
     * Same flow as handleNormalHistory, but the target is /app/aiExam; non-parent URIs end without
     * navigating.
     */
    public static Postcard handleAiExamHistory(String router, Uri uri) {
        if (isParentScheme(uri)) {
            String uriStr = uri.toString();
            uriStr = uriStr.replace(router, "/app/aiExam");
            PageRouter.getInstance().buildPostcardFromPath(uriStr).withString("chat_from", "chat_from_history").navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        } else {
            return IDegradeStrategy.ENDING_POSTCARD;
        }
    }

    /**
     * Unlike the other two history handlers, this one has no scheme check, so every URI navigates
     * to /app/aipracticev2 with the history extra.
     */
    public static Postcard handlePracticeHistory(String router, Uri uri) {
        String uriStr = uri.toString();
        uriStr = uriStr.replace(router, "/app/aipracticev2");
        PageRouter.getInstance().buildPostcardFromPath(uriStr).withString("chat_from", "chat_from_history").navigation();
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    public static void initErrorImages() {
        // Defaults are filled in only when the host has not supplied errorImageRes; a supplied
        // object is used as is, with all three of its ids.
        if (RequestBuilderFactory.errorImageRes == null) {
            ErrorImgRes res = new ErrorImgRes();
            res.nullDataImg = R.drawable.common_ui_default_data_null;
            res.dataErrorImg = R.drawable.common_ui_default_data_error;
            res.netErrorImg = R.drawable.common_ui_default_net_error;
            RequestBuilderFactory.errorImageRes = res;
        }
        //全局设置空数据图标和加载错误图标
        CommonErrorView.Companion.setDefaultDataErrorRes(RequestBuilderFactory.errorImageRes.dataErrorImg);
        CommonErrorView.Companion.setDefaultDataNullRes(RequestBuilderFactory.errorImageRes.nullDataImg);
        CommonErrorView.Companion.setDefaultNetError(RequestBuilderFactory.errorImageRes.netErrorImg);
        // AppFlavorConfig gets the same client name that the scheme checks use; this step has
        // nothing to do with images but runs last in init.
        AppFlavorConfig.clientName = RequestBuilderFactory.clientName;
    }
}
