/*
 * LinearLayout that inflates the notice layout into itself and starts hidden. Callers pick its
 * background and whether its button shows, then reveal it with the no-argument setVisibility.
 */
package cn.com.cyvonex.lightning.Services.airoom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

/**
 * The AI notice of the room: a line of text, with its own background where it sits on the
 * courseware, and a button when the class is bound to an AI room.
 */
public class VkRoomAiNoticeView extends LinearLayout implements VkIRoomAiNoticeView {
    private final View button;
    private VkIRoomAiPresenter presenter;

    public VkRoomAiNoticeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vk_ai_notice_layout, this);
        button = findViewById(R.id.tv_ai_notice_button);
        // Hidden from creation, so nothing appears until setVisibility() is called.
        setVisibility(GONE);
    }

    public void setNoticeBackGround(boolean hasBackground) {
        if (hasBackground) {
            setBackgroundResource(R.drawable.vk_ai_notice_bg);
        } else {
            // Passing null removes a background set by an earlier true call.
            setBackground(null);
        }
    }

    public void setIsNeedButton(boolean isNeedButton) {
        // Only the button changes here; the notice as a whole keeps its own visibility.
        button.setVisibility(isNeedButton ? VISIBLE : GONE);
    }

    /** Shows the notice. */
    public void setVisibility() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setPresenter(VkIRoomAiPresenter presenter) {
        this.presenter = presenter;
    }
}
