/*
 * Fixed colour palette for the Compose screens; the named getters hand out the same five colours
 * in different roles.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Colours of the Compose screens: theme (cyan) and accent (blue) colours, text, hint, link,
 * divider and input colours.
 */
object AppColors {
    /**
     * ARGB values; the 0xFF alpha byte makes every colour fully opaque.
     */
    private val theme = Color(0xFF17B7F7)
    private val accent = Color(0xFF759DFF)
    private val text = Color(0xFF1E2A3A)
    private val hint = Color(0xFFA2B1C3)
    private val line = Color(0xFFE6EBF0)

    /**
     * Input fields use the text colour, the hint colour when disabled, and the theme colour for
     * the cursor and the focused divider.
     */
    val inputText = text
    val inputTextDisabled = hint
    val inputCursor = theme
    val dividerFocused = theme
    val dividerUnfocused = line

    fun themeColor() = theme
    fun accentColor() = accent
    fun primary() = theme
    fun primaryColor() = accent
    fun divider() = line
    fun dividerColor() = line
    fun textColor() = text
    fun cursorColor() = theme
    fun hintColor() = hint
    fun linkColor() = theme
    fun sendEnabledColor() = theme
    fun sendDisabledColor() = hint
    fun focusedLineColor() = theme
    fun unfocusedLineColor() = line
    fun dividerFocusedColor() = theme
}
