/*
 * Runs the main process's start-up in one fixed order: the context holder, then tracking, routing,
 * the AI-chat module, monitoring, analytics and the class engine, and last the login observer,
 * sharing, push and the starter. Later steps read the context that the first step stores, so that
 * step must stay first.
 */
package unnamed;

import android.app.Application;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.appengine.mediaservice.AEMediaService;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_universal.AEUniversalService;
import com.cyvonex.appengine.roomkit.AERoomKit;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.AEVideoService;
import com.cyvonex.appengine.vklog.AELogMedusa;
import com.cyvonex.medusa.starter.ApplicationStarter;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.application.LoginObserver;
import com.cyvonex.vipenglish.arms.ArmsInit;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.bugly.BuglyInitHelper;
import com.cyvonex.vipenglish.commonbus.router.RouterHelper;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import cn.com.cyvonex.libs.hybooster.HyBooster;

/**
 * The app's start-up in the main process: context holder, activity tracking, the router, the
 * monitoring agents (APM, RUM), analytics, offline packages and the account observer that keeps request
 * headers and analytics ids in step with the signed-in account.
 */
public final class AppInitializer {
    private static final String TAG = "AppInitializer";
    /** The app's URL scheme (deep links vipenglish://...). */
    public static final String SCHEME = "vipenglish";

    private AppInitializer() {
    }

    public static void init(Application application) {
        // Must stay first: this context is what AppEnvironment, AppDatabaseHolder and the other
        // helpers read.
        AppContextHolder.setApplication(application);
        DebugTools.recordStartTimeAndRegister();
        PerformanceMonitor.register(application);
        PageRouter.init(application, SCHEME);
        RouterHelper.init();
        // The AI-chat module: its headers, the routes it rewrites (/app/aiConversation...) and
        // default error images; the app's session facade answers its host-data questions.
        RequestBuilderFactory.Builder.newBuilder()
                .application(application)
                .clientName(RequestBuilderFactory.AI_APP_CLIENT_VIPENGLISH)
                .proxyData(NavigationService.getInstance())
                .debug(AppContextHolder.isDebug())
                .build()
                .start();
        // Read once here, so APM's config carries the parent id that is stored at launch.
        String parentId = AccountAccessor.getInstance().getParentId();
        ApmEngine.getInstance().init(application, new APMConfig(SCHEME, parentId));
        HyBooster.getInstance().init(application);
        // analytics (Sensors): every tracking call of the app and the engine goes through it
        TraceHelperUtil.initSensors(application, AppContextHolder.isDebug());
        initAppEngine(application);
        ArmsInit.INSTANCE.init(application);
        // Non-null only when the debug environment is an http or https URL; in that case crash
        // reporting is pointed at it and Bugly is started, and otherwise Bugly is not started
        // here.
        String server = AppEnvironment.INSTANCE.getServerOverride();
        if (server != null) {
            // crash reports go to the server the app's setting names, never to the reporter's own host
            CrashReport.setServerUrl(server);
            BuglyInitHelper.INSTANCE.initBugly(application);
        }
        LoginObserver.INSTANCE.observer();
        ShareManager.getInstance().registerShareModule();
        WeChatWrapper.INSTANCE.configWeChat(application, application.getString(R.string.lib_share_wechat_app_id));
        ApplicationStarter.start(application);
        PushHelper.init(application);
        Logger3.i(TAG, "app initialized.");
    }

    /**
     * The AI class engine: its context (and top-activity tracking) and the services every class
     * room creates (media windows, universal page calls, video windows, performance reports).
     */
    private static void initAppEngine(Application application) {
        // Gives the engine the app context before any room services are registered.
        ApplicationHelper.setAppContext(application);
        new AELogMedusa().onCreate(application);
        // Each factory receives the room being created, so every room gets its own media,
        // universal, video and performance service.
        AERoomKit.register(room -> new AEMediaService());
        AERoomKit.register(room -> new AEUniversalService(room.getRootView()));
        AERoomKit.register(room -> new AEVideoService());
        // The reporter is built with the room's class id and the value of the static
        // AEAccount.StudentId at the moment the room is created.
        AERoomKit.register(room -> new PerformanceReporter(room.getClassId(), AEAccount.StudentId, room));
    }
}
