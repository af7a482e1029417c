/*
 * Contract for the AI notice: it only has to accept the read-only AI presenter.
 */
package cn.com.cyvonex.lightning.Services.airoom.view;

import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

/**
 * The room's AI notice.
 */
public interface VkIRoomAiNoticeView {
    void setPresenter(VkIRoomAiPresenter presenter);
}
