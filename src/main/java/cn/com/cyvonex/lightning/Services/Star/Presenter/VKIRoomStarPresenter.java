package cn.com.cyvonex.lightning.Services.Star.Presenter;

/**
 * The room's star reward count.
 */
public interface VKIRoomStarPresenter {
    /** Asks for the current star count and shows it on the star view. */
    void getStarNum();

    /** Forgets the star events already applied. */
    void resetEventList();
}
