/*
 * Holds only public static final String constants, with no methods or state, grouped by page under
 * section markers. Each is a compile-time constant that javac copies into every class reading it,
 * so after a value changes, callers compiled against the old one keep the old string until
 * rebuilt. Most values are snake_case ids prefixed parent_app_ and ending in _click, _trigger,
 * _success or a similar word. No two values repeat, and string comparison is case-sensitive, so
 * each value must stay exactly as written.
 */
package unnamed;

/**
 * Parent app events tracking constants
 */
public class ParentAppEvents {

    // 注册页面
    public static final String SIGNUP_SUCCES = "parent_app_signup_success";             //注册成功
    /**
     * SIGNUP_FAIL and the four control ids below share the parent_app_signup_ prefix with the
     * success value above it; the controls end in _trigger or _click, the outcomes in _success or
     * _fail.
     */
    public static final String SIGNUP_FAIL = "parent_app_signup_fail";                  //注册失败
    /**
     * Values keep mixed-case segments such as babyAge, phoneNumber and verificationCode; a
     * lowercased copy of the string would not match.
     */
    public static final String SIGNUP_BABYAGE_SELECT_TRIGGER = "parent_app_signup_babyAge_select_trigger"; // 宝宝年龄选择按钮点击
    public static final String SIGNUP_PHONENUMBER_BUTTON_CLICK = "parent_app_signup_phoneNumber_button_click"; // 注册手机号按钮点击
    public static final String SIGNUP_REFEREE_CLICK = "parent_app_signup_referee_click"; // 推荐人按钮点击
    public static final String SIGNUP_VERIFICATIONCODE_BUTTON_CLICK = "parent_app_signup_verificationCode_button_click"; // 手机验证码按钮点击

    /**
     * Its value has no page segment, only the prefix followed by login.
     */
    public static final String PARENT_APP_LOGIN = "parent_app_login";//登录
    // 首页
    public static final String EVENT_PROCESS_CHAIN_RECORD = "parent_app_process_track";          //业务流程链路通用查询
    /**
     * KEY_PROCESS_ID and KEY_PROCESS_NODE are bare snake_case names without the parent_app_
     * prefix, as are the process id and node values after them.
     */
    public static final String KEY_PROCESS_ID = "process_id";
    public static final String KEY_PROCESS_NODE = "process_node";
    /**
     * The only process id in the class; the six VALUE_WINTERCAMP_MAIN_PROCESS_NODE_ constants
     * below name its nodes.
     */
    public static final String VALUE_PROCESS_ID_WINTERCAMP_MAIN_PROCESS = "wintercamp_main_process";
    /**
     * Node values are single bare words (enter, upload, recording, takephoto, download, success);
     * each differs from every other value here, but none carries a prefix of its own.
     */
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_ENTER = "enter";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_UPLOAD = "upload";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_RECORDING = "recording";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_TAKEPHOTO = "takephoto";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_DOWNLOAD = "download";
    public static final String VALUE_WINTERCAMP_MAIN_PROCESS_NODE_SUCCESS = "success";

    //  ========================== 伴学中心 start ==========================
    //  ========================== 预习 start ==========================
    public static final String VALUE_CLICK_ID_PREVIEW_VIDEO_CLICK = "parent_app_accompany_preclass_video_click";
    //  ========================== 预习 end ==========================
    //  ========================== 上课 start ==========================
    public static final String VALUE_CLICK_ID_EXTEND_VIDEO_CLICK = "parent_app_accompany_extend_video_click";
    /**
     * This courseware value ends in check_the_courseware with no _click suffix, unlike the
     * extend-video and class-action values beside it.
     */
    public static final String VALUA_ACCOMPANY_CARD_CHECK_THE_COURSEWARE = "parent_app_accompany_card_check_the_courseware";
    public static final String VALUE_CLICK_ID_ACCOMPANY_CLASS_ACTION_CLICK = "parent_app_accompany_class_action_click";
    //  ========================== 上课 end ==========================
    //  ========================== 评价 start ==========================
    public static final String VALUE_CLICK_ID_TEACHER_DETAIL_CLICK = "parent_app_teacherdetail_click";
    /**
     * The discoverteacher values add one segment (book, sliding, return, group) before _click,
     * while the group-switch constant below uses the plain parent_app_discoverteacher_click.
     */
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_BOOK_CLICK = "parent_app_discoverteacher_book_click";
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_SWITCH_CLICK = "parent_app_discoverteacher_click";
    /**
     * A trigger id whose value ends at changeteachergroup, with neither _trigger nor _click.
     */
    public static final String VALUE_TRIGGER_ID_CHANGE_TEACHER_GROUP = "parent_app_changeteachergroup";
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_SLIDING_CLICK = "parent_app_discoverteacher_sliding_click";
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_RETURN_CLICK = "parent_app_discoverteacher_return_click";
    public static final String VALUE_CLICK_ID_DISCOVER_TEACHER_GROUP_CLICK = "parent_app_discoverteacher_group_click";
    /**
     * These three trigger ids end in _success, or in _success_trigger for the cancel case, instead
     * of the _click ending of the click ids.
     */
    public static final String VALUE_TRIGGER_ID_SHORT_VIDEO_PLAY_SUCCESS = "parent_app_shortvideo_play_success";
    public static final String VALUE_TRIGGER_ID_FOLLOW_TEACHER_SUCCESS = "parent_app_followteacher_success";
    public static final String VALUE_TRIGGER_ID_CANCEL_TEACHER_SUCCESS = "parent_app_findteacher_cancel_success_trigger";
    /**
     * Its value uses followedteacher, distinct from followteacher in the follow-success value.
     */
    public static final String VALUE_CLICK_ID_MY_TEACHER_ENTER_CLICK = "parent_app_followedteacher_enter_click";
    public static final String VALUE_CLICK_ID_SKIP_TEACHER_CLICK = "parent_app_skipteacher_click";

    //  ========================== 评价 end ==========================
    //  ========================== 复习 start ==========================
    public static final String VALUE_CLICK_ID_ACCOMPANY_CENTER_BOOK_CLICK = "parent_app_accompany_center_book_click";
    //  ========================== 复习 end ==========================
    //  ========================== 反馈 start ==========================
    public static final String VALUE_CLICK_ID_LESSON_REPORT_CLICK = "parent_app_lesson_report_click";
    //  ========================== 反馈 end ==========================
    //  ========================== 历史课程 start ==========================
    public static final String VALUE_TRIGGER_ID_ACCOMPANY_HISTORY_MENU = "parent_app_accompany_history_menu_trigger";
    /**
     * Shares parent_app_accompany_history_ with the menu trigger above; the two values differ only
     * in menu_trigger versus click.
     */
    public static final String VALUE_CLICK_ID_ACCOMPANY_HISTORY = "parent_app_accompany_history_click";       // 历史课程按钮点击
    //  ========================== 历史课程 end ==========================

    // ========================== 下载列表页 start ==========================
    public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_ENTERANCE_CLICK = "parent_app_download_list_entrance_click"; // 下载列表入口点击
    /**
     * Both download-list values share parent_app_download_list_ and differ only in the segment
     * before _click.
     */
    public static final String VALUE_CLICK_ID_DOWNLOAD_LIST_VIDEO_PLAY = "parent_app_download_list_video_play_click"; // 下载列页视频播放点击
    // ========================== 下载列表页 end ==========================
    //  ========================== 伴学中心 end ==========================

    //  ========================== 我的 start ==========================
    public static final String VALUE_CLICK_ID_ME_MENU_CLICK = "parent_app_me_menu_click"; // 我的页面菜单点击
    //  ========================== 我的 end ==========================
    //  ========================== 宝宝 start ==========================
    public static final String VALUA_ME_BABYINFO_MENU_CLICK = "parent_app_me_babyInfo_menu_click"; // 宝宝页面菜单点击
    //  ========================== 宝宝 end ==========================

    //  ========================== 通知首页 start ==========================
    public static final String VALUE_CLICK_ID_MESSAGE_HOME_ENTERANCE = "parent_app_message_home_entrance_click"; // 通知首页入口点击
    //  ========================== 通知首页 end ==========================

    //  ========================== 视频播放页 start ==========================
    public static final String VALUE_CLICK_ID_VIDEO_PLAYER_DOWNLOAD = "parent_app_video_player_download_click";     //  视频播放页 - 下载按钮点击
    //  ========================== 视频播放页 end ==========================


    //  ========================== 图文消息/报告列表 start ==========================
    public static final String VALUE_CLICK_ID_MESSAGE_SUB_TYPE = "parent_app_messagesub_type_click";   //  图文消息/报告列表 - icon item点击
    //  ========================== 图文消息/报告列表 end ==========================

    //  ========================== 上课保障验证页 start ==========================
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_TAB_SWITCH_CLICK = "parent_app_completedCourse_switch_click"; //  上课保障验证页 tab切换
    /**
     * This card value is the base of the three that follow, which insert viewEvaluation,
     * courseware or playback between card_ and _click.
     */
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_CARD_CLICK = "parent_app_completedCourse_card_click"; // 上课保障验证页 卡片点击
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_EVALUATION_CLICK = "parent_app_completedCourse_card_viewEvaluation_click"; // 上课保障验证页 卡片点击 评价点击
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_COURSEWARE_CLICK = "parent_app_completedCourse_card_courseware_click"; // 上课保障验证页 卡片点击 课件点击
    public static final String VALUE_CLICK_ID_FINISHED_CLASS_PLAYBACK_CLICK = "parent_app_completedCourse_card_playback_click"; // 上课保障验证页 卡片点击 看回放点击
    //  ========================== 上课保障验证页 end ==========================

    // =========================== 回放页 start======
    public static final String VALUE_CLICK_ID_PLAYBACK_COMPLETE_CLICK = "parent_app_playback_play_complete_trigger"; // 回放播放完成触发
    /**
     * Shares parent_app_playback_ with the value above, which ends in _play_complete_trigger
     * rather than _click.
     */
    public static final String VALUE_CLICK_ID_PLAYBACK_QUIT_CLICK = "parent_app_playback_quit_click"; // 回放页 返回键点击
    // =========================== 回放页 end======

    // =========================== pageLifeCycleTrack 引用点开始 =================================
    public static final String EVENT_PAGE_LIFECYCLE_TRACK = "parent_app_page_lifecycle_track"; // 页面生命周期数据
    /**
     * page_name and lifecycle, like the process keys, are bare words without the parent_app_
     * prefix.
     */
    public static final String KEY_PAGE_LIFECYCLE_TRACK_PAGE_NAME = "page_name"; // 页面生命周期页面名称
    public static final String KEY_PAGE_LIFECYCLE_TRACK_LIFECYCLE = "lifecycle"; // 页面生命周期状态
    // =========================== pageLifeCycleTrack 引用点结束 =================================

    //  =============================kTV赛季章节解锁SHARE ================================
    public static final String VALUE_CLICK_ID_WINTERCAMP_KTV_SHARE_CLICK = "parent_app_wintercamp_ktv_share_click"; // kTV赛季章节解锁SHARE点击

    // ==========================版本检测 start ==============================
    public static final String APK_DETECTION_ACTION = "apk_detection_action"; // 安装包检测动作
    /**
     * These three values and apk_detection_action above have no parent_app_ prefix and end in
     * _action.
     */
    public static final String UPGRADE_TIP_DIALOG_SHOW_ACTION = "upgrade_tip_dialog_show_action"; // 升级弹窗弹出动作
    public static final String APK_DOWNLOAD_SUCCESS_ACTION = "apk_download_success_action"; // 安装包下载成功动作
    public static final String APK_DOWNLOAD_FAILURE_ACTION = "apk_download_failure_action"; // 安装包下载失败动作
    /**
     * The event and its four click values share parent_app_version_check_; the clicks add
     * manually_check, delay_upgrade, immedietely_upgrade or download_retry.
     */
    public static final String EVENT_VERSION_CHECK_EVENT = "parent_app_version_check_event"; // 版本检测事件
    public static final String VALUE_VERSION_CHECK_MANUALLY_CHECK_CLICK = "parent_app_version_check_manually_check_click"; // 版本检测事件-手动检测动作点击
    public static final String VALUE_VERSION_CHECK_DELAY_UPGRADE_CLICK = "parent_app_version_check_delay_upgrade_click"; // 版本检测事件-延迟更新动作点击
    public static final String VALUE_VERSION_CHECK_IMMEDIETELY_UPGRADE_CLICK = "parent_app_version_check_immedietely_upgrade_click"; // 版本检测事件-立即更新动作点击
    public static final String VALUE_VERSION_CHECK_DOWNLOAD_RETRY_CLICK = "parent_app_version_check_download_retry_click"; // 版本检测事件-下载重试动作点击
    // ==========================版本检测 end ==============================

    //  =============================直播关闭页================================
    public static final String GUIDE_LOGIN_CLICK = "parent_app_guide_login_click"; // 直播关闭页 点击重新登录
    //  =============================设置页4G开关================================
    public static final String VALUE_CLICK_ID_SETTINGS_4G_SWITCH = "parent_app_settings_4G_switch_click"; // 设置页 4g开关
    //  =============================设置页4G开关================================

}
