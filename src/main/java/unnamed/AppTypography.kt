/*
 * Shared Material 3 text styles for the Compose themes.
 */
package unnamed

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the Compose themes. */
object AppTypography {
    /**
     * Builds a new Typography on each call; styles not set here keep Material's defaults.
     */
    fun typography() = Typography(
        bodyLarge = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
        titleLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 26.sp),
        labelLarge = TextStyle(fontWeight = FontWeight.Medium, fontSize = 16.sp)
    )
}
