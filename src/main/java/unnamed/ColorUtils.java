/*
 * Every theme choice goes through isDarkTheme, which reads the night bits of the app context's
 * current configuration. As a result, the Lottie file names and the refresh header look switch
 * with the system night mode, and without an app context everything reports the light theme. The
 * text helpers turn strings from the server into what the pages show, and the two animators start
 * endless ObjectAnimator loops on a view.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

/**
 * Look of the AI chat module: which theme applies (the parent theme in night mode, the VIP
 * English theme otherwise), the entrance figures' Lottie files, the home page's title animations
 * and the exchange URL the server sends.
 */
public class ColorUtils {

    /** Night mode of the app turns the AI chat pages to the dark parent theme. */
    public static boolean isDarkTheme() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        // The mask keeps only the night bits of uiMode, so both NIGHT_NO and undefined count as
        // light.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Refresh header look of the theme: 1 the parent (dark) one, 0 the default. */
    public static int getThemeColor() {
        return isDarkTheme() ? 1 : 0;
    }

    /** The same refresh header look (the history lists call it the colour). */
    public static int getColor() {
        return getThemeColor();
    }

    /** Text of the AI chat settings' tips bubble. */
    public static String getSettingTipsText() {
        Context context = AppContextHolder.getContext();
        // Returns an empty string rather than null when no context is available.
        return context == null ? "" : context.getString(com.cyvonex.vipenglish.aichat.R.string.ai_chat_setting_tips);
    }

    /** Trims the URL the server sends; null stays null. */
    public static String formatUrl(String url) {
        // Only non-empty values are trimmed, so " a " becomes "a", while null and empty input come
        // back unchanged.
        return TextUtils.isEmpty(url) ? url : url.trim();
    }

    /** The address a chat page opens (as the server sent it, trimmed). */
    public static String toUrl(String url) {
        return formatUrl(url);
    }

    /** A name as shown: trimmed, never null. */
    public static String toDisplayText(String name) {
        return name == null ? "" : name.trim();
    }

    /** A speaker's name as shown; the robot's default name when there is none. */
    public static String formatName(String name) {
        String text = toDisplayText(name);
        // A name made only of spaces trims to nothing and falls back to the default name.
        return text.isEmpty() ? getDefaultName() : text;
    }

    public static String getDefaultName() {
        return "Dodo";
    }

    /** Lottie file of the partner (practice) entrance figure. */
    public static String getPracticeAnimation() {
        return isDarkTheme() ? "practice_jump_dark.json" : "practice_jump.json";
    }

    /** Lottie file of the free-chat entrance figure. */
    public static String getFreeAnimation() {
        return isDarkTheme() ? "free_jump_dark.json" : "free_jump.json";
    }

    /** Gentle endless floating of a view (up and down by 4% of its height). */
    public static void startAnimation(View view) {
        if (view == null) return;
        // Animates scaleY from 1 to 1.04 and back around the view's pivot, which is its centre by
        // default, so the view stretches 4% vertically once every 1.5 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.04f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /** Endless blinking of a view (alpha 1 → 0.4 → 1). */
    public static void startBlink(View view) {
        if (view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f, 1f);
        // One full fade-out-and-in cycle takes 1.2 s and repeats forever.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
