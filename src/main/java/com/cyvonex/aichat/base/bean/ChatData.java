/*
 * Mutable public-field record for one turn. Besides the server's fields it carries view-only state
 * a chat row sets, such as a prepared spannable, a local audio path and flags for reloading the
 * picture and expanding the question text.
 */
package com.cyvonex.aichat.base.bean;

import java.util.ArrayList;

/**
 * One chat turn as the server sends it (history and replies) and as a chat row shows it.
 */
public class ChatData {
    public long id;
    public String messageRole;
    public String messageType;
    public String messageFunction;
    public String showMessage;
    public CharSequence spannableMessage;
    public String chineseMessage;
    public String audioUrl;
    public String nativePath;
    public long audioDuration;
    /**
     * Boxed, so a turn without a score holds null rather than 0.
     */
    public Double audioScore;
    public String picUrl;
    public int picWidth;
    public int picHeight;
    public boolean isPicNeedReload;
    public String formattedCreateTime;
    public String topicShowChineseName;
    public String topicLevelChineseName;
    public String keywordTip;
    public String keySentenceTip;
    public String exampleAnswer;
    public String tokensTag;
    public int quesType;
    public boolean isExpandQuestionDesc;
    /**
     * Has the same four fields as ChatFunResponse.
     */
    public ArrayList<AiFunctionListBean> aiFunctionList;

    public static class AiFunctionListBean {
        public String functionType;
        public int respMsgType;
        public String message;
        public String chineseMessage;
    }
}
