/*
 * Public-field record of a past chat. Its speaker fields appear both flat and grouped in
 * basicInfo, the type ChatCommonBean uses for the same people.
 */
package com.cyvonex.aichat.base.bean;

import java.util.List;

/**
 * One past chat: who talked and its turns.
 */
public class ChatDetailBean {
    public int aiId;
    public String aiName;
    public String aiAvatarLink;
    public String userName;
    public String userAvatarLink;
    public String teacherName;
    public String teacherAvatarLink;
    public String title;
    public String welcomeMsg;
    public String feedback;
    public ChatCommonBean.BasicInfoDTO basicInfo;
    public List<ChatData> historyAiTurnList;
}
