/*
 * Route path strings for app pages, each built by appending a segment to HOST.
 * LOGIN_PARAMS_ONLY_FINISH is the one value without the HOST prefix, being a parameter key rather
 * than a path.
 */
package unnamed;

public class RouteConstants {

    /**
     * Every route below starts with this prefix, so ONE_LOGIN is "/app/oneLogin" and AICHAT is
     * "/app/aichat"; changing it moves all routes at once.
     */
    public static final String HOST = "/app";

    /**
     * 单点登录
     */
    public static final String ONE_LOGIN = HOST + "/oneLogin";


    /**
     * 参数，单点登录，仅结束当前页面
     */
    public static final String LOGIN_PARAMS_ONLY_FINISH = "jump_next";

    /**
     * 自由对话页面
     */
    public static final String AICHATHOME = HOST + "/aichathome";
    /**
     * 自由对话聊天详情页面
     */
    public static final String AICHAT = HOST + "/aichat";

    /**
     * AI口语交互页面（自由聊天）
     */
    public static final String AIPRACTICE = HOST + "/aipractice";
    /**
     * Resolves to "/app/aipracticev2" and is a separate route from AIPRACTICE, which is
     * "/app/aipractice".
     */
    public static final String AI_NEW_PRACTICE = HOST + "/aipracticev2";
    /**
     * AI 口语详情页面
     */
    public static final String AI_NEW_PRACTICE_HISTORY = HOST + "/aipracticehistory";
    /*
     * 能量交换页面
     * */
    public static final String AICHATENERYEXCHANGE = HOST + "/aichatenenyexchange";

    /**
     * 服务端aichat 入口
     * */
    public static final String SERVER_AICHAT_HOME = HOST + "/aitalking";
    /**
     * AI口语报告页面
     */
    public static final String REPORT = HOST + "/report";

    /**
     * 选择device模式
     */
    public static final String AI = HOST + "/aiConversation";


    /**
     * AI口语考试
     */
    public static final String AI_EXAM = HOST + "/aiExam";

    /**
     * AI口语考试历史记录
     */
    public static final String AI_EXAM_HISTORY = HOST + "/aiexamhistory";
    /**
     * AI日常考试历史记录
     */
    public static final String AI_HISTORY = HOST + "/ainormolhistory";

    /**
     * 交换能量
     */
    public static final String EXCHANGE = HOST + "/aiexchange";
    /**
     * KET，PET 模块选择
     */
    public static final String KETTCHOOSE = HOST + "/choose";

    /**
     * AI口语多轮对话
     */
    public static final String AIHISTORY = HOST + "/aihistory";
}
