/*
 * Three values naming what a gesture adjusts: volume, brightness, process.
 */
package com.cyvonex.app.playback.utils.gesture

enum class GestureFunc{
    Volume, Brightness, Process
}
