/*
 * Registers every route the app can navigate to. loadInto fills the router's map with one
 * RouteMeta per path, giving the route kind (activity, fragment or provider), the class that
 * serves it, its group, and, where present, a map from extra name to value kind. The map is keyed
 * by full path, so a repeated path would keep only its later line; every path here is distinct.
 * Every entry passes priority -1 and the same final int, Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.android.router.JsonServiceImpl;
import com.cyvonex.android.router.RouterDegradeService;
import com.cyvonex.android.router.RouterPathReplaceService;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity;
import com.cyvonex.vipenglish.welcome.PrivacyActivity;
import com.cyvonex.vipenglish.welcome.WelcomeActivity;

import java.util.Map;

/**
 * Route table of the app, written as arouter-compiler writes its ARouter$$Group$$ classes (no
 * annotation processing here). It holds the routes of every group: ARouter$$Root$$app indexes
 * each group named here to this class. One line per @Route class in the build: path, group (the
 * path's first segment), and the @Autowired fields that URL query parameters fill (TypeKind
 * ordinals: 0 boolean, 3 int, 4 long, 8 String, 9 Serializable, 10 Parcelable, 11 Object).
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // These three __router__ providers are the router's own services; ARouter$$Providers$$app
        // registers the same classes under their interface names, so the path and group given here
        // must stay equal to the ones given there.
        atlas.put("/__router__/service/jsonserialize", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, -2147483648));
        atlas.put("/__router__/degrade", RouteMeta.build(RouteType.PROVIDER, RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, -2147483648));
        atlas.put("/__router__/replace", RouteMeta.build(RouteType.PROVIDER, RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, -2147483648));
        // The vlog data is an Object extra (11); on injection the router turns such values back
        // into objects through the JSON serialization provider above, so that provider has to stay
        // registered for this route.
        atlas.put("/app/vloglist", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.vlogmedia.VlogPlayerActivity.class, "/app/vloglist", "app", new java.util.HashMap<String, Integer>(){{put("extra_vlog_data", 11); }}, -1, -2147483648));
        // Web route: url, roundId and vlogConfig arrive as Strings and setCookie as a boolean, so
        // a query value such as setCookie=true is converted to a boolean before it reaches the
        // field.
        atlas.put("/app/browser", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.web.CommonWebActivity.class, "/app/browser", "app", new java.util.HashMap<String, Integer>(){{put("url", 8); put("setCookie", 0); put("roundId", 8); put("vlogConfig", 8); }}, -1, -2147483648));
        atlas.put("/app/video", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.player.CommonPlayerActivity.class, "/app/video", "app", new java.util.HashMap<String, Integer>(){{put("video_url", 8); put("cover_url", 8); put("videoType", 8); put("title", 8); }}, -1, -2147483648));
        atlas.put("/app/oneLogin", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.login.ui.OneLoginActivity.class, "/app/oneLogin", "app", null, -1, -2147483648));
        // Login sits under /user, so its group is "user" even though the class lives in the login
        // package.
        atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.login.ui.SignInActivity.class, "/user/login", "user", null, -1, -2147483648));
        // Fragment routes such as /app/my return a fragment instance from navigation instead of
        // starting a screen.
        atlas.put("/app/my", RouteMeta.build(RouteType.FRAGMENT, com.cyvonex.vipenglish.mine.fragment.MineFragment.class, "/app/my", "app", null, -1, -2147483648));
        // /mine/setting and its two deeper sub-paths all share the group "mine", because only the
        // first segment counts as the group.
        atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.mine.activity.SettingActivity.class, "/mine/setting", "mine", null, -1, -2147483648));
        atlas.put("/mine/setting/about", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.mine.activity.AboutVipEnglishActivity.class, "/mine/setting/about", "mine", null, -1, -2147483648));
        atlas.put("/mine/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.mine.activity.FeedbackActivity.class, "/mine/setting/feedback", "mine", null, -1, -2147483648));
        atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.splash.SplashActivity.class, "/app/splash", "app", null, -1, -2147483648));
        atlas.put("/app/guide", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/guide", "app", null, -1, -2147483648));
        atlas.put("/app/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/app/privacy", "app", null, -1, -2147483648));
        // stepIndex is injected as an int and isActivity as a boolean, so a URL value such as
        // stepIndex=2 is parsed to a number first.
        atlas.put("/user/informationinput", RouteMeta.build(RouteType.ACTIVITY, UserQuestionActivity.class, "/user/informationinput", "user", new java.util.HashMap<String, Integer>(){{put("isActivity", 0); put("stepIndex", 3); }}, -1, -2147483648));
        // isLandscape is a boolean on both share routes, but the selector takes shareChannels as
        // an Object while the WeChat route takes a single String shareChannel.
        atlas.put("/share/selector", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.share.controller.ShareEntryActivity.class, "/share/selector", "share", new java.util.HashMap<String, Integer>(){{put("shareChannels", 11); put("isLandscape", 0); }}, -1, -2147483648));
        atlas.put("/share/wechat", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.share.controller.Share2WeChatActivity.class, "/share/wechat", "share", new java.util.HashMap<String, Integer>(){{put("isLandscape", 0); put("shareChannel", 8); }}, -1, -2147483648));
        // A provider outside the __router__ group; it has no interface entry in
        // ARouter$$Providers$$app, so it is found through this path.
        atlas.put("/share/open/miniprogram", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.vipenglish.share.helper.ToMiniProgramService.class, "/share/open/miniprogram", "share", null, -1, -2147483648));
        atlas.put("/app/upgrade/tipdialog", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.app.upgrade.views.UpgradeTipsActivity.class, "/app/upgrade/tipdialog", "app", new java.util.HashMap<String, Integer>(){{put("upgradeInfo", 11); put("isManually", 0); }}, -1, -2147483648));
        atlas.put("/advert/launchAdvertisingActivity", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.advertising.ui.LaunchAdvertisingActivity.class, "/advert/launchAdvertisingActivity", "advert", null, -1, -2147483648));
        atlas.put("/advert/advertisingManager", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.vipenglish.advertising.data.AdvertisingManager.class, "/advert/advertisingManager", "advert", null, -1, -2147483648));
        // The home screen takes index as an int, so /app/home?index=2 opens it with index 2.
        atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.home.controller.MainActivity.class, "/app/home", "app", new java.util.HashMap<String, Integer>(){{put("index", 3); }}, -1, -2147483648));
        atlas.put("/app/qing", RouteMeta.build(RouteType.FRAGMENT, com.cyvonex.vipenglish.qin.fragment.QinFragment.class, "/app/qing", "app", null, -1, -2147483648));
        atlas.put("/app/aichat", RouteMeta.build(RouteType.FRAGMENT, com.cyvonex.aichat.vipenglish.home.fragment.AIChatFragment.class, "/app/aichat", "app", null, -1, -2147483648));
        atlas.put("/app/shen", RouteMeta.build(RouteType.FRAGMENT, com.cyvonex.vipenglish.shen.fragment.ShenFragment.class, "/app/shen", "app", null, -1, -2147483648));
        atlas.put("/app/aitalking", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.home.activity.AIChatHomeActivity.class, "/app/aitalking", "app", null, -1, -2147483648));
        // Two different classes named ReportActivity serve /app/report and /studyAi/report; both
        // must be written fully qualified, since their simple names can't both be imported.
        atlas.put("/app/report", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.ketpetchoose.activity.ReportActivity.class, "/app/report", "app", null, -1, -2147483648));
        atlas.put("/studyAi/report", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.studycenter.ketpetchoose.activity.ReportActivity.class, "/studyAi/report", "studyAi", null, -1, -2147483648));
        atlas.put("/app/aiexchange", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.energy.activity.EnergyCenterActivity.class, "/app/aiexchange", "app", null, -1, -2147483648));
        atlas.put("/app/aichatenenyexchange", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.energy.activity.EnergyExchangeActivity.class, "/app/aichatenenyexchange", "app", null, -1, -2147483648));
        atlas.put("/app/choose", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.ketpetchoose.activity.KetPetChooseActivity.class, "/app/choose", "app", null, -1, -2147483648));
        atlas.put("/app/aihistory", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.ketpetchoose.activity.AiHistoryActivity.class, "/app/aihistory", "app", null, -1, -2147483648));
        // The exam routes take questionId, lessonId, callType, examId and onlineClassId as longs
        // and the rest as Strings; /studyAi/aiExam below takes the same names except labelId.
        atlas.put("/app/aiExam", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.chatlist.exam.activity.DKChatExamActivity.class, "/app/aiExam", "app", new java.util.HashMap<String, Integer>() {{put("questionId", 4); put("labelId", 4); put("examModel", 8); put("examType", 8); put("lessonId", 4); put("callType", 4); put("chat_from", 8); put("examId", 4); put("format", 8); put("onlineClassId", 4); }}, -1, -2147483648));
        atlas.put("/studyAi/aiExam", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.studycenter.chatlist.exam.activity.AiStudyExamActivity.class, "/studyAi/aiExam", "studyAi", new java.util.HashMap<String, Integer>() {{put("examId", 4); put("chat_from", 8); put("examType", 8); put("examModel", 8); put("questionId", 4); put("lessonId", 4); put("onlineClassId", 4); put("callType", 4); put("format", 8); }}, -1, -2147483648));
        // On both practice routes onlineClassId and lessonId are Strings and chatId is an int,
        // while the exam routes take the first two as longs. A caller must pass each route its own
        // kinds, because the same name doesn't carry the same kind across routes.
        atlas.put("/studyAi/aipracticev2", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.studycenter.chatlist.practice.activity.AiStudyPracticeActivity.class, "/studyAi/aipracticev2", "studyAi", new java.util.HashMap<String, Integer>() {{put("topicId", 4); put("chat_type", 8); put("chat_from", 8); put("chatId", 3); put("onlineClassId", 8); put("lessonId", 8); }}, -1, -2147483648));
        atlas.put("/app/aipracticev2", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.aichat.vipenglish.chatlist.practice.activity.DKChatPracticeActivity.class, "/app/aipracticev2", "app", new java.util.HashMap<String, Integer>() {{put("chat_type", 8); put("chat_from", 8); put("chatId", 3); put("topicId", 4); put("onlineClassId", 8); put("lessonId", 8); }}, -1, -2147483648));
        // Although its path reads like a screen, this is a provider: navigation returns the
        // AiExamScoreRouter instance.
        atlas.put("/app/aipractice", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.aichat.base.init.AiExamScoreRouter.class, "/app/aipractice", "app", null, -1, -2147483648));
        atlas.put("/Qin/alltopic", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.qin.activity.AllTopicActivity.class, "/Qin/alltopic", "Qin", null, -1, -2147483648));
        atlas.put("/app/history", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.qin.activity.TopicHistoryActivity.class, "/app/history", "app", null, -1, -2147483648));
        // The gallery takes its list as an Object, the start page as an int and canSavaPic as a
        // boolean; extras are matched to fields by these exact key spellings.
        atlas.put("/app/gallery", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.app.uicomponents.controller.GalleryActivity.class, "/app/gallery", "app", new java.util.HashMap<String, Integer>(){{put("dataList", 11); put("currentPage", 3); put("canSavaPic", 0); }}, -1, -2147483648));
        // The two schedule tab indexes are declared as Strings, so no numeric conversion happens
        // on the way in.
        atlas.put("/class/schedule", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.shen.activity.ClassListActivity.class, "/class/schedule", "class", new java.util.HashMap<String, Integer>(){{put("scheduleTabIndex", 8); put("scheduleListTabIndex", 8); put("pushType", 8); }}, -1, -2147483648));
        atlas.put("/class/showppt", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.app.ppt.controller.ShowPPTActivity.class, "/class/showppt", "class", new java.util.HashMap<String, Integer>(){{put("classId", 8); put("subTitle", 8); put("studentId", 8); }}, -1, -2147483648));
        atlas.put("/aicourse/root", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.vipenglish.aicourse.activity.AiCourseLivingWebActivity.class, "/aicourse/root", "aicourse", new java.util.HashMap<String, Integer>(){{put("url", 8); put("appType", 8); }}, -1, -2147483648));
        // /aicourse/root and /appengine/roomkit both take url and appType as Strings; only the
        // room kit also takes recodeCourse.
        atlas.put("/appengine/roomkit", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.appengine.roomkit.AERoomKitActivity.class, "/appengine/roomkit", "appengine", new java.util.HashMap<String, Integer>(){{put("url", 8); put("appType", 8); put("recodeCourse", 8); }}, -1, -2147483648));
        atlas.put("/playback/root", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.parentback.ui.AiPlayBackActivity.class, "/playback/root", "playback", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, -2147483648));
        // 1v1 playback takes the most extras: classStartTime is a long, fromDebug and isVkRoom are
        // booleans, and the ids and requestUrl are Strings. Its group is "classroom", the first of
        // its three segments.
        atlas.put("/classroom/1v1/playback", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.app.playback.view.PlaybackActivity.class, "/classroom/1v1/playback", "classroom", new java.util.HashMap<String, Integer>(){{put("classId", 8); put("studentId", 8); put("fromDebug", 0); put("isVkRoom", 0); put("roomId", 8); put("classStartTime", 4); put("requestUrl", 8); }}, -1, -2147483648));
    }
}
