/*
 * Public-field reply record. spannableMessage is view-side state, and the three ids start at -1 so
 * an unset id can be told from a real one.
 */
package com.cyvonex.aichat.base.bean;

import java.util.List;

/**
 * The server's answer to a chat turn: the reply turns (or, for free chat, one reply in the flat
 * reply* fields) and the dialogue's state.
 */
public class ChatResponseBean {
    public int aiChatId;
    public long userTurnId;
    public long replyTurnId;
    public String replyMessage;
    public String replyAudioUrl;
    public long replyAudioDuration;
    public CharSequence spannableMessage;
    public boolean continueFlag;
    public boolean finishFlag;
    public boolean questionFinishFlag;
    public String feedback;
    public String chatMode;
    public int questionId = -1;
    public int nextQuestionId = -1;
    public int examId = -1;
    public String questionBriefInfo;
    public String formattedCurrentTime;
    public String energyWarnStatus;
    public List<ReplyTurnListDTO> replyTurnList;

    /**
     * Reply turns extend ChatData, so each carries every chat-row field; they add their own
     * message text, continue flag and topic section id.
     */
    public static class ReplyTurnListDTO extends ChatData {
        public String message;
        public boolean continueFlag;
        public int topicSectionId;
    }
}
