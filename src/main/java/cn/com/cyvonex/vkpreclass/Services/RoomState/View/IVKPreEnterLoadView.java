/*
 * Show and hide calls for the entering cover, driven by the room.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.View;

/**
 * The cover shown while the preview room enters.
 */
public interface IVKPreEnterLoadView {
    void showEnterLoading();

    void hiddenEnterLoading();
}
