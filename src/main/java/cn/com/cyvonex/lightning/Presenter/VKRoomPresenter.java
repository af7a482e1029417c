package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;

/**
 * The live 1v1 room's presenter: joins the room's views to their presenters (entering state, stars).
 */
public class VKRoomPresenter implements VKIRoomPresenter {
    private final Context context;
    private final VKRoomStatePresenter statePresenter;
    private final VKRoomStarPresenter starPresenter;

    public VKRoomPresenter(Context context, VKIRoomEnterLoadView loadView, VKIRoomEnterLoadView resetView,
                           VKIRoomStarView starView) {
        this.context = context;
        this.statePresenter = new VKRoomStatePresenter(this, loadView, resetView);
        this.starPresenter = new VKRoomStarPresenter(starView);
    }

    /** Starts entering the classroom: the enter progress shows. */
    public void enterRoom() {
        statePresenter.enter();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public VKRoomStarPresenter getStarPresenter() {
        return starPresenter;
    }

    @Override
    public VKRoomStatePresenter getStatePresenter() {
        return statePresenter;
    }
}
