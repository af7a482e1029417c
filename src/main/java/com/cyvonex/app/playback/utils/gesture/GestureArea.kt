/*
 * Three regions a gesture can be classified into: Left, Right, Middle.
 */
package com.cyvonex.app.playback.utils.gesture

enum class GestureArea {
    Left, Right, Middle
}
