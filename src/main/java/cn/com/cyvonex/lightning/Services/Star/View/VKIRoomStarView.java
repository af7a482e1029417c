/*
 * Star bar contract: set the whole count at once, or add or remove one star; running star
 * animations can be cleared.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;

/**
 * The room's star bar.
 */
public interface VKIRoomStarView {
    void setPresenter(VKIRoomStarPresenter presenter);

    void setStarCount(int count);

    void addStar();

    void removeStar();

    void clearStarAnimations();
}
