/*
 * Fixed sizes for the Compose dialogs; each call returns the same 280 dp width.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes shared by the Compose dialogs. */
object AppDimens {
    fun dialogWidth(): Dp = 280.dp
}
