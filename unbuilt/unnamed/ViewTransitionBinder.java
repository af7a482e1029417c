package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.tracker.FromTracker;

public abstract class ViewTransitionBinder<P extends View, ID> extends com.alexvasilkov.gestures.transition.b.b_2<ID> {
    /**
     * Both scratch rects are static and shared by every instance, and each call to
     * isInsideViewBounds overwrites them. Their contents only hold during one call.
     */
    public static final Rect tempViewRect = new Rect();
    public static final Rect tempOtherRect = new Rect();

    public final P view;

    public final FromTracker<ID> fromTracker;
    public final boolean scrollOnRequest;

    public boolean transitionFinished;

    public ViewTransitionBinder(P view, FromTracker<ID> fromTracker, boolean scrollOnRequest) {
        this.view = view;
        this.fromTracker = fromTracker;
        this.scrollOnRequest = scrollOnRequest;
    }

    /**
     * Returns whether the given view position is visible on the screen.
     */
    public abstract boolean isPositionVisible(@NonNull P view, int position);

    /**
     * Scrolls the view to the given position
     */
    public abstract void scrollToPosition(@NonNull P view, int position);

    /**
     * Checks if given view bounds are fully inside view bounds.
     */
    public static boolean isInsideViewBounds(@NonNull View container, @NonNull View view) {
        Rect rect = tempViewRect;
        container.getGlobalVisibleRect(rect);
        // The container's visible rect is shrunk by its padding, so a child under the padding
        // counts as outside.
        rect.left += container.getPaddingLeft();
        rect.right -= container.getPaddingRight();
        rect.top += container.getPaddingTop();
        rect.bottom -= container.getPaddingBottom();

        Rect other = tempOtherRect;
        view.getGlobalVisibleRect(other);

        // Containment alone would accept a partly clipped child. Its visible rect matches its full
        // width and height only when nothing is cut off.
        return rect.contains(other) && view.getWidth() == other.width() && view.getHeight() == other.height();
    }

    @Override
    public void b(@NonNull com.alexvasilkov.gestures.transition.b<ID> builder) {
        super.b(builder);
        builder.q(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                // Showing back source image when close animation is started
                view.setVisibility(position == 1f && !isLeaving ? View.INVISIBLE : View.VISIBLE);
                // This is set whenever the position reaches 1, leaving or not. onRequestView
                // scrolls a partly hidden view only while it is set.
                transitionFinished = position == 1f;
            }
        });
    }

    @Override
    public void onRequestView(@NonNull ID id) {
        int position = fromTracker.getPositionById(id);

        // -1 means fromTracker does not know this id.
        if (position == -1) {
            // This ID is not registered by source tracker, canceling
            a().m(id);
        } else if (isPositionVisible(view, position)) {
            View v = fromTracker.getViewById(id);
            if (v == null) {
                // View is not available, canceling
                a().m(id);
            } else {
                // Requesting view for animation
                a().o(id, v);

                // The view is scrolled only when scrolling on request is enabled, the transition
                // has reached position 1, and the view is clipped or under padding.
                if (scrollOnRequest && transitionFinished && !isInsideViewBounds(view, v)) {
                    // View is visible but not fully, scrolling to fully restore view
                    scrollToPosition(view, position);
                }
            }
        } else {
            // View is not visible on the screen, canceling
            a().m(id);
            // The request stays cancelled. Scrolling only brings the position toward the screen.
            if (scrollOnRequest) {
                // Scrolling to request nearer view
                scrollToPosition(view, position);
            }
        }
    }
}
