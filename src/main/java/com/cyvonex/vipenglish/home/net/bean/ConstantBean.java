/*
 * Configuration flags. aiChatTagEntranceShow defaults to true, and the other two default to false.
 */
package com.cyvonex.vipenglish.home.net.bean;

/**
 * 配置信息实体
 */
public class ConstantBean {

    public boolean aiChatTagEntranceShow = true;   //AIchat首页AITag的展示，默认True展示
    public boolean useableFreeChat;      //免费AI体验课
    public boolean isAiEnergyHide;      //是否收起ai练习

}
