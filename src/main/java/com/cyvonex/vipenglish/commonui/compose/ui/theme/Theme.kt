/*
 * Wraps Compose content in MaterialTheme, choosing the color scheme from the dark-mode flag and
 * whether wallpaper-based dynamic color is requested, and taking typography from AppTypography.
 */
package com.cyvonex.vipenglish.commonui.compose.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import unnamed.AppColors
import unnamed.AppTypography

/**
 * Static dark scheme used when dynamic color is off or unsupported; primary, secondary and
 * tertiary share one accent, and other roles keep Material defaults.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = AppColors.accentColor(),
    secondary = AppColors.accentColor(),
    tertiary = AppColors.accentColor(),
)

/**
 * Light counterpart, with the same single accent in all three roles.
 */
private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = AppColors.accentColor(),
    secondary = AppColors.accentColor(),
    tertiary = AppColors.accentColor(),
)

@Composable
fun VIPEnglishTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        // Branches are checked in order, so dynamic color wins when requested on API 31 or later;
        // for example, dynamicColor true on API 30 falls through to the static schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography(),
        content = content,
    )
}
