/*
 * Holds one chat list item: its item type, the server chat data, and per-function status and
 * visibility maps keyed by function type name. getFunBean finds a function entry in the chat data,
 * while getFunStatus and getFunVisible read the two maps with fallbacks when no entry has been
 * set. canShowErrorCorrect combines all three sources with the match data to decide whether error
 * correction may be offered.
 */
package com.cyvonex.aichat.base.bean;

import com.cyvonex.aichat.base.bean.practice.ChatMessage;
import com.cyvonex.aichat.base.utils.MatchTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChatBean {

    public static final int PLAY_STATUS_PAUSE = 0;
    public static final int PLAY_STATUS_PLAY = 1;

    // 正在请求网络接口中
    public static final int FUN_STATUS_LOADING = 1;
    // 请求接口错误
    public static final int FUN_STATUS_ERROR = 2;
    // 显示功能
    public static final int FUN_STATUS_COMMON = 3;
    // 翻译功能翻译中
    public static final int FUN_STATUS_TRANSLATE_LOADING = 5;
    public static final int FUN_STATUS_TRANSLATE_LOADING_ERROR = 6;
    /**
     * Shares the value 3 with FUN_STATUS_COMMON, so a function with no recorded status reads as
     * the common display state.
     */
    public static final int FUN_STATUS_DEFAULT = 3;

    public static final int TYPE_ROBOT = 0;//机器发言
    public static final int TYPE_USER = 1;//用户发言
    public static final int TYPE_DATE = 2;//时间
    public static final int TYPE_TIPS = 3;//Tips

    // 题目特殊类型
    public static final int TYPE_QUESTION_DESC = 4;
    public static final int TYPE_PIC = 5;//图片特殊样式
    public static final int TYPE_MATCH_ANIM = 6;//Match特殊样式
    public static final int TYPE_HISTORY = 7;//历史

    //其他类型
    public static final int TYPE_LOADING = 8;
    public static final int TYPE_SINGLE_TEXT = 9;

    //内容状态
    public static final int CONTENT_STATUS_COMMON_TEXT = 11;
    public static final int CONTENT_STATUS_COMMON_VOICE = 10;
    public static final int CONTENT_STATUS_LOADING = 12;
    //错误状态
    public static final int CONTENT_STATUS_ERROR_FILTER = 14;
    public static final int CONTENT_STATUS_ERROR_REFRESH = 15;


    public ChatData mChatData = new ChatData();
    public int type;
    /**
     * Missing keys are not errors: getFunStatus turns them into FUN_STATUS_DEFAULT.
     */
    public Map<String, Integer> funMap = new HashMap<>();
    /**
     * A missing key reads as hidden through getFunVisible.
     */
    public Map<String, Boolean> visibleMap = new HashMap<>();
    public boolean isUse;
    public boolean isLoadingOnError = false;
    public boolean isGrayOnError = false;

    public boolean isGoon = false;

    // match
    public boolean isMatchStart;
    public boolean isMatchOver;
    public boolean isMatchSuccessOver;
    public MatchTextUtils.MatchIndexData matchIndexData;
    public ChatBean matchAnimRobotBean;
    public ChatResponseBean matchAnimResponseData;

    public int itemHeight;

    public ChatMessage nextMessage;

    // 是否来自历史记录
    public boolean isHistoryData;
    // 内容状态
    public int contentStatus;
    // 播放状态
    public int playerStatus;
    // Lottie(PlayView)的播放进度
    public float lottieProgress;
    // VoiceView(进度条)的播放进度
    public long playerProgress;
    public int tipsLine;
    //是否点击过历史记录按键
    public boolean isClickHistory;

    public boolean picLoadError;
    public boolean isChatLoading;

    //需要执行缩放动画的数据
    public boolean isShowStartScale;

    /**
     * Returns true only when match data exists and is not disabled, a "correct_error" function
     * entry exists with respMsgType 0, and its status is FUN_STATUS_COMMON. Because an absent
     * status defaults to 3, a fresh bean with that entry and usable match data qualifies.
     */
    public boolean canShowErrorCorrect() {

        ChatData.AiFunctionListBean correctErrorBean = getFunBean("correct_error");
        int status = getFunStatus("correct_error");

        return matchIndexData != null && !matchIndexData.isDisabled && correctErrorBean != null && correctErrorBean.respMsgType == 0 && status == FUN_STATUS_COMMON;
    }

    public ChatBean(int type) {
        this.type = type;

    }

    /**
     * Linear scan of aiFunctionList that returns the first entry whose functionType equals
     * funType, or null when the list is null or has no match. funType must not be null, since
     * equals is called on it.
     */
    public ChatData.AiFunctionListBean getFunBean(@NotNull String funType) {

        ArrayList<ChatData.AiFunctionListBean> listBeans = mChatData.aiFunctionList;
        if (listBeans != null) {
            for (ChatData.AiFunctionListBean bean : listBeans) {
                if (funType.equals(bean.functionType)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Unboxes the stored status, returning FUN_STATUS_DEFAULT (3) when the name has no entry or
     * maps to null.
     */
    public int getFunStatus(String name) {
        Integer status = funMap.get(name);
        if (status == null) {
            return FUN_STATUS_DEFAULT;
        }
        return status;
    }

    /**
     * Null-safe unboxing: a name with no entry, or one mapped to null, counts as not visible.
     */
    public boolean getFunVisible(String name) {
        Boolean visible = visibleMap.get(name);
        if (visible == null) {
            return false;
        }
        return visible;
    }
}
