package unnamed;

/**
 * Switches of optional app features. fontName names the custom font (a file under assets/fonts/)
 * the base screens apply to their text; empty means the system font.
 */
public class FeatureToggles {
    public static String fontName = "";

    public static String getFontName() {
        return fontName;
    }
}
