package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's number/English font (assets/fonts/Montserrat-Medium.otf) on a text view; the view
 * keeps its font when the asset is not there.
 */
public class FontUtils {
    private static final String FONT = "fonts/Montserrat-Medium.otf";
    private static Typeface sTypeface;
    private static boolean sLoaded;

    public static void applyFont(TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface typeface = load(textView.getContext().getAssets());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    private static synchronized Typeface load(AssetManager assets) {
        if (!sLoaded) {
            sLoaded = true;
            try {
                assets.open(FONT).close();
                sTypeface = Typeface.createFromAsset(assets, FONT);
            } catch (Exception e) {
                sTypeface = null;
            }
        }
        return sTypeface;
    }
}
