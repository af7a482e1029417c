/*
 * Callbacks for taps, gesture start and end, and moves carrying an Orientation and GestureDelta.
 */
package com.cyvonex.app.playback.utils.gesture

import unnamed.GestureDelta

interface IGestureEvent {

    fun onOneTab()

    fun onDoubleTab()

    fun onGestureDown()

    fun onGestureUp()

    fun onGestureMove(orientation: Orientation, delta: GestureDelta)
}
