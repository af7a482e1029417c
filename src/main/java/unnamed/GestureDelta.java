package unnamed;

import android.graphics.PointF;

/**
 * A drag so far: where the finger went down and how far it moved along the drag's orientation
 * (right and up count positive).
 */
public class GestureDelta {

    private final PointF downPosition;
    private final float moveDistance;

    public GestureDelta(PointF downPosition, float moveDistance) {
        this.downPosition = downPosition;
        this.moveDistance = moveDistance;
    }

    public PointF getDownPosition() {
        return downPosition;
    }

    public float getMoveDistance() {
        return moveDistance;
    }
}
