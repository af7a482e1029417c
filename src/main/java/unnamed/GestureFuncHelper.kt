package unnamed

import android.content.Context
import android.graphics.PointF
import com.cyvonex.app.playback.utils.gesture.GestureFunc
import com.cyvonex.app.playback.utils.gesture.Orientation

/**
 * What a drag adjusts: across the screen the progress; up or down on the left half the
 * brightness, on the right half the volume.
 */
class GestureFuncHelper {
    companion object {
        fun getGestureFunc(context: Context, downPosition: PointF, orientation: Orientation): GestureFunc {
            if (orientation == Orientation.Horizontal) {
                return GestureFunc.Process
            }
            val width = context.resources.displayMetrics.widthPixels
            return if (downPosition.x < width / 2f) GestureFunc.Brightness else GestureFunc.Volume
        }
    }
}
