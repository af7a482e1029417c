// Stand-in for Intensify (me.kareluo.intensify.image, large-image viewer, not served): the two
// gesture callbacks the app registers on IntensifyImageView.
package me.kareluo.intensify.image;

public interface IntensifyImage {

    interface OnSingleTapListener {
        /** inside: whether the tap hit the image. */
        void onSingleTap(boolean inside);
    }

    interface OnLongPressListener {
        /** inside: whether the press hit the image. */
        void onLongPress(boolean inside);
    }
}
