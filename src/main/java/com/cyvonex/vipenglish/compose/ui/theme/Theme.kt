/*
 * Picks a Material 3 color scheme and wraps the content in MaterialTheme with the app typography.
 * When dynamicColor is on and the device runs Android 12 (S) or later, colors come from the system
 * dynamic schemes. Otherwise fixed dark or light schemes built from the app theme color are used.
 */
package com.cyvonex.vipenglish.compose.ui.theme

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

@Composable
fun VIPEnglishTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,

    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes need API level S, so older devices fall through to the fixed schemes
        // even when dynamicColor is true.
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
        content = content
    )
}

/**
 * Primary, secondary and tertiary all get the same theme color, so those roles look alike; every
 * other role keeps the Material defaults.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = AppColors.themeColor(),
    secondary = AppColors.themeColor(),
    tertiary = AppColors.themeColor()
)

private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = AppColors.themeColor(),
    secondary = AppColors.themeColor(),
    tertiary = AppColors.themeColor()
)
