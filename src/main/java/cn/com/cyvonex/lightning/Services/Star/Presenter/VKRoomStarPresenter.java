/*
 * Keeps the room's star count within 0..MAX_STAR and applies each star event once per id. Every
 * change is mirrored on a star view that may be null or swapped at any time.
 */
package cn.com.cyvonex.lightning.Services.Star.Presenter;

import java.util.HashSet;
import java.util.Set;

import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;

/**
 * The room's stars: star events from the room (each once, by its id) add or take a star; the count
 * is shown on the star view.
 */
public class VKRoomStarPresenter implements VKIRoomStarPresenter {
    private static final int MAX_STAR = 5;
    private VKIRoomStarView starView;
    private final Set<String> eventList = new HashSet<>();
    private int starNum;

    public VKRoomStarPresenter(VKIRoomStarView starView) {
        setStarView(starView);
    }

    public void setStarView(VKIRoomStarView starView) {
        this.starView = starView;
        if (starView != null) {
            starView.setPresenter(this);
            // a star view swapped in on a type change shows the stars earned so far
            starView.setStarCount(starNum);
        }
    }

    /** A star event of the room: add (true) or take away a star; a repeated event id is ignored. */
    public void onStarEvent(String eventId, boolean add) {
        // Set.add returns false for an id it already holds. The id is recorded before the cap
        // checks, so an id whose add was refused at 5 stars is still ignored when it repeats. A
        // null id is never recorded, so its event is applied every time.
        if (eventId != null && !eventList.add(eventId)) {
            return;
        }
        if (add) {
            if (starNum >= MAX_STAR) return;
            starNum++;
            if (starView != null) starView.addStar();
        } else {
            if (starNum <= 0) return;
            starNum--;
            if (starView != null) starView.removeStar();
        }
    }

    @Override
    public void getStarNum() {
        if (starView != null) {
            starView.setStarCount(starNum);
        }
    }

    @Override
    public void resetEventList() {
        // Only the ids are forgotten and starNum stays as it is, so events replayed after this
        // change the count again.
        eventList.clear();
    }
}
