/*
 * Three states passed to onGestureMove: Idle, Horizontal or Vertical.
 */
package com.cyvonex.app.playback.utils.gesture

enum class Orientation {
    Idle, Horizontal, Vertical;
}
