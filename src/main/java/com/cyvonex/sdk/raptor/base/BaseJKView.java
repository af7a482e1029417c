/*
 * Declares the abstract panel that a BaseJKPresenter drives. Subclasses implement each show, clear
 * and set method. They must also fill the presenter field, since this class has no setter for it.
 * The presenter calls setUserInfo, showChat, refreshUserInfo and onAvatarChange, and JKPresenter
 * adds the help, PD and star calls.
 */
package com.cyvonex.sdk.raptor.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.sdk.config.JKConfig;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;

import java.util.List;

/**
 * A parent live panel: the view its presenter fills with the class info, chat, help, stars and PD.
 */
public abstract class BaseJKView<P> extends RelativeLayout {

    protected P presenter;

    public BaseJKView(Context context) {
        super(context);
    }

    public BaseJKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseJKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract void showStar(int star);

    public abstract void refreshUserInfo(UserEnterRoom userEnterRoom);

    public abstract void showChat(List<ChatMsg> chatMsgList);

    public abstract void showPDButton(String pdUrl);

    public abstract void gonePDButton();

    public abstract void setUserInfo(ClassInfoResp userInfo);

    /**
     * LiveContentView.setConfig shows the work a subclass does here: it creates the slide and
     * video players and writes them into jkConfig.
     */
    public abstract void setConfig(JKConfig jkConfig);

    public abstract void clearChat();

    public abstract void clearHelp();

    public abstract void initHelpView(HelpListResp helpListResp);

    public abstract void showHelpView();

    /** The courseware moved or hid the avatars (JSON of the avatar change). */
    public void onAvatarChange(String avatarUrl) {
    }
}
