/*
 * Holds the AI room address and turns null into an empty string, so getAiUrl never returns null.
 * It also links itself to any notice view it is given.
 */
package cn.com.cyvonex.lightning.Services.airoom.presenter;

import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;

/**
 * Keeps the class's AI room address and the AI notice it is bound to.
 */
public class VkRoomAiPresenter implements VkIRoomAiPresenter {
    private String aiUrl = "";
    private VkIRoomAiNoticeView view;

    public void setAiUrl(String aiUrl) {
        this.aiUrl = aiUrl == null ? "" : aiUrl;
    }

    @Override
    public String getAiUrl() {
        return aiUrl;
    }

    public void setView(VkIRoomAiNoticeView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }
}
