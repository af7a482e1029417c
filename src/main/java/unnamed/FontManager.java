package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a custom font from assets/fonts/ to text views. Fonts are loaded once; a font that
 * cannot be loaded leaves the view's typeface unchanged.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void setViewFont(View view, String fontName) {
        if (!(view instanceof TextView) || fontName == null || fontName.isEmpty()) {
            return;
        }
        Typeface typeface = load(view.getContext(), fontName);
        if (typeface != null) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    private synchronized Typeface load(Context context, String fontName) {
        if (!typefaces.containsKey(fontName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (RuntimeException e) {
                // no such font in assets
            }
            typefaces.put(fontName, typeface);
        }
        return typefaces.get(fontName);
    }
}
