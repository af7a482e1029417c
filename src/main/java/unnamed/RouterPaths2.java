/*
 * Defines route path strings as constants, grouped by area into nested classes for user, teacher,
 * class, classroom, share and app screens. Each area's root segment sits in a private nested
 * interface such as UserService, and that area's paths append further segments to it, often behind
 * RESOURCES_ROOT. Some paths extend another constant of the same group, as HOME_PAGE extends HOME.
 * Every value is a compile-time constant, so it can serve in annotation values and switch labels.
 * There is no behaviour or mutable state here.
 */
package unnamed;

public class RouterPaths2
{

  /**
   * support scheme
   */
  public static final String SUPPORT_SCHEME = "vkparent";


  /**
   * Prefix placed before most class, classroom and app paths. The user, teacher, share and credits
   * paths, USER_CENTER and the notice paths are built without it.
   */
  private static final String RESOURCES_ROOT = "";


  /**
   * Private nested interface that only holds the root segment. Interface fields are implicitly
   * public static final, so the route classes below read it directly.
   */
  private interface UserService
  {

    String USER_SERVICE = "/user";

  }

  /**
   * Every path here starts with the /user root. USER is the root alone, and the nested
   * UserCenterRoutes group builds from the same root.
   */
  public static class UserRoutes
  {

    public static final String USER = UserService.USER_SERVICE;
    /**
     * SIGNUP and LOGIN each add one segment to the root, giving /user/signup and /user/login.
     */
    public static final String SIGNUP = UserService.USER_SERVICE + "/signup";
    public static final String LOGIN = UserService.USER_SERVICE + "/login";
    /**
     * 家长版引导收集用户信息
     */
    public static final String CHILD_INFO_COLLECTOR =
        UserService.USER_SERVICE + "/child/infocollector";

    /**
     * 选择孩子界面
     */
    public static final String SELECT_CHILD = UserService.USER_SERVICE + "/child/selector";
    /**
     * 《隐私政策》页面
     */
    public static final String PRIVACY_POLICY_PAGE =
        UserService.USER_SERVICE + "/privacy/policy";

    /**
     * 用户中心组件
     *
     */
    public static class UserCenterRoutes
    {
      /**
       * PAGE extends this path, giving /user/center/page.
       */
      public static final String USER_CENTER = UserService.USER_SERVICE + "/center";
      public static final String PAGE = UserService.USER_SERVICE + "/center/page";
    }

  }

  private interface TeacherService
  {

    String TEACHER_SERVICE = "/teacher";

  }

  /**
   * Paths under /teacher. TEACHER is the bare root and the others add one segment, e.g. DISCOVERY
   * is /teacher/discovery.
   */
  public static class TeacherRoutes
  {

    public static final String TEACHER = TeacherService.TEACHER_SERVICE;
    public static final String DISCOVERY = TeacherService.TEACHER_SERVICE + "/discovery";
    /**
     * 分类筛选
     */
    public static final String CATEGORY_SELECTED =
        TeacherService.TEACHER_SERVICE + "/categoryselected";

  }

  private interface ClassService
  {

    String CLASS_SERVICE = "/class";

  }

  /**
   * Declared without static, so it is an inner class, yet its constant fields are read through the
   * class name with no enclosing instance. Its paths use neither a service interface nor
   * RESOURCES_ROOT.
   */
  public class ShareRoutes
  {
    /**
     * Root of the share paths. Each constant below appends one segment, so TO_WECHAT is
     * /share/wechat.
     */
    public static final String SHARE = "/share";

    // 选择分享类型
    public static final String SELECTOR = SHARE + "/selector";

    // 微信分享
    public static final String TO_WECHAT = SHARE + "/wechat";

    // 微博分享
    public static final String TO_SINA = SHARE + "/sina";

    // QQ空间分享
    public static final String TO_QZONE = SHARE + "/qzone";

  }

  /**
   * Paths under /class behind RESOURCES_ROOT. Several entries are deprecated. The nested
   * WinterCampRoutes group builds from HOMEWORK, so its KTV path is HOMEWORK followed by
   * /wintercamp/ktv.
   */
  public static class ClassRoutes
  {

    public static final String OPENCLASSDELEGATE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/openclassdelegate";

    public static final String OPENCLASSLISTDELEGATE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/openclasslistdelegate";

    public static final String CLASS =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE;
    /**
     * 课历
     */
    public static final String ONLINECLASSLIST =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/schedule";
    /**
     * 预约列表页
     */
    public static final String BOOK_CLASS_PAGE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE +  "/booklist";
    /**
     * 已结课程列表页
     */
    public static final String FINISHED_CLASS_PAGE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE +  "/finishedlist";
    /**
     * 已结课程详情页
     */
    public static final String FINISHED_CLASS =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE +  "/finished/page";

    /**
     * 补课列表页
     */
    public static final String SUB_CLASS_PAGE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/sub/page";

    /**
     * 陪读启动页面
     *
     */
    public static final String ACCOMPANY_PAGE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/accompany/page";
    /**
     * 历史陪读列表页面
     */
    public static final String ACCOMPANYHISTORY =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/accompany/history";

    /**
     * 学习计划提醒
     */
    public static final String LEARNINGPLAN_NOTICE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/learningplan/notice";

    /**
     * Base of all three WinterCampRoutes paths, so changing it moves every one of them.
     */
    public static final String HOMEWORK =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/homework";

    /**
     * Deprecated entries still resolve to their paths; the annotation only warns callers at
     * compile time.
     */
    @Deprecated
    public static final String OPENCLASSLIST =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/openclasslist";

    /**
     * 课程直播
     */
    @Deprecated
    public static final String OPENCLASS =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/openclass";

    /**
     * 回放相关路由
     */
    @Deprecated
    public static class ClassPlaybackRoutes
    {
      /**
       * 回放页面
       */
      @Deprecated
      public static final String PLAYBACK =
          RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/openclass/playback";
    }

    /**
     * Live module.
     */
    @Deprecated
    public static final String LIVE =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/live";

    /**
     * The simple name PLAYBACK also appears in ClassPlaybackRoutes (/class/openclass/playback) and
     * ClassroomOpenClassRoutes (/classroom/openclass/playback), so refer to it through its class.
     * This one ends in /class/playback.
     */
    public static final String PLAYBACK =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/playback";

    /**
     * 展示课程PPT页面
     */
    public static final String SHOW_PPT =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/showppt";

    /***
     * 家长版陪读相关页面
     */
    public static final String ACCOMPANY =
        RESOURCES_ROOT + ClassService.CLASS_SERVICE + "/accompany";

    /*
     * 冬令营相关路由
     */
    public class WinterCampRoutes
    {

      /**
       * 拍照
       * 冬令营作业页面-拍照
       */
      public static final String WINTER_CAMP_TAKEPHOTO = WinterCampRoutes.WINTER_CAMP + "/takephoto";

      /**
       * KTV
       * 冬令营作业页面-ktv
       */
      public static final String WINTER_CAMP_KTV = WinterCampRoutes.WINTER_CAMP + "/ktv";

      /**
       * 冬令营作业页面
       */
      public static final String WINTER_CAMP =
          HOMEWORK + "/wintercamp";

    }

  }

  /**
   * Root segment for AppRoutes. Like the other service interfaces, it stays private to
   * RouterPaths2.
   */
  private interface AppService
  {

    String APP_SERVICE = "/app";

  }

  private interface ClassroomService
  {

    String CLASSROOM_SERVICE = "/classroom";

  }

  /**
   * Paths under /classroom behind RESOURCES_ROOT. Its LIVE is /classroom/jk, which differs from
   * the deprecated ClassRoutes.LIVE at /class/live.
   */
  public static class ClassroomRoutes
  {

    public static final String CLASSROOM =
        RESOURCES_ROOT + ClassroomService.CLASSROOM_SERVICE;
    /**
     * 跟上课
     */
    public static final String LIVE =
        RESOURCES_ROOT + ClassroomService.CLASSROOM_SERVICE + "/jk";

    public static class ClassroomOpenClassRoutes
    {

      /**
       * PLAYBACK below extends this, giving RESOURCES_ROOT followed by
       * /classroom/openclass/playback.
       */
      public static final String OPEN_CLASS =
          RESOURCES_ROOT + ClassroomService.CLASSROOM_SERVICE + "/openclass";
      /**
       * 直播 回放得路由
       */
      public static final String PLAYBACK = OPEN_CLASS + "/playback";
    }

  }

  /**
   * Paths under /app. Most start with RESOURCES_ROOT; CreditsRoutes, USER_CENTER and the notice
   * settings paths start directly with /app.
   */
  public static class AppRoutes
  {

    /**
     * 首页
     */
    public static final String HOME =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/home";
    /**
     * 首页Page
     */
    public static final String HOME_PAGE = HOME + "/page";

    /**
     * app main
     *
     */
    public static final String APP =
        RESOURCES_ROOT + AppService.APP_SERVICE;

    /**
     * 消息通知
     */
    public static final String MESSAGE =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/message";

    /**
     * Builds from the enclosing group's MESSAGE, so SUBMESSAGE is RESOURCES_ROOT followed by
     * /app/message/submessage.
     */
    public static class AppMessageRoutes
    {

      /**
       * 子消息列表
       */
      public static final String SUBMESSAGE = MESSAGE + "/submessage";

    }

    /**
     * 广告页
     */
    public static final String ADS =
        RESOURCES_ROOT +AppService.APP_SERVICE + "/ads";

    /**
     * 应用启动器
     */
    public static final String SPLASH =
        RESOURCES_ROOT +AppService.APP_SERVICE + "/splash";

    /**
     * 更新提示弹层
     */
    public static final String UPGRADE_TIP_DIALOG_PAGE =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/upgrade/tipdialog";



    /**
     *
     * 二维码
     */
    public static final String SCAN_QR =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/scan/qr";


    /**
     * 应用程序diverter
     */
    public static final String DIVERTER =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/diverter";

    /**
     * 引导页
     */
    public static final String GUIDE =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/guide";

    /**
     * 消息系统&推送系统
     */
    public static final String NOTIFICATION_DISPATCH =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/notification/dispatcher";

    /**
     * 设置页面
     */
    public static final String SETTINGS =
        RESOURCES_ROOT + AppService.APP_SERVICE +"/settings";


    public static final String SYSTEM_DETECTED =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/systemdetected";


    /**
     * 视频播放组件
     */
    public static final String VIDEO =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/video";

    /**
     * 视频缓存列表
     */
    public static final String VIDEO_DOWNLOAD_LIST =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/download/videolist";

    /**
     * app web组件
     */
    public static final String WEEX =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/weex";

    /**
     * APP关于页面
     */
    public static final String ABOUT =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/aboutvipkid";

    /**
     * 网页组件
     */
    public static final String BROWSER =
        RESOURCES_ROOT + AppService.APP_SERVICE + "/browser";

    /**
     * 跳转原生系统相册
     */
    public static final String GALLERY =
        RESOURCES_ROOT +  AppService.APP_SERVICE + "/gallery";

    /**
     * 设定临时占位路由
     */
    public static class AppPlaceholderRoutes
    {

    }

    /**
     * 家长学分
     */
    public static class CreditsRoutes
    {

      /**
       * Deprecated and the only member of CreditsRoutes. Its value is
       * /app/credits/exchange/settings.
       */
      @Deprecated
      public static final String CREDITS_EXCHANGE_SET =
          AppService.APP_SERVICE + "/credits/exchange/settings";
    }

    /**
     * 个人中心设置页面路由
     */
    public static final String USER_CENTER =
        AppService.APP_SERVICE + "/usercenter";

    /**
     * 消息提醒：课前提醒
     */
    public static final String NOTICE_SET_BEFORECLASS =
        AppService.APP_SERVICE + "/settings/noticeset/beforeclass";


    /**
     * 消息提醒
     */
    public static final String NOTICE_SET =
        AppService.APP_SERVICE + "/settings/noticeset";

  }

}
