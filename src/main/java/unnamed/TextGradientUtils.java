/*
 * Shades a TextView's current text with a horizontal two-colour gradient as wide as the text.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/** Text painted with a left-to-right colour gradient. */
public class TextGradientUtils {
    public static void setGradient(TextView textView, String startColor, String endColor) {
        float width = textView.getPaint().measureText(String.valueOf(textView.getText()));
        // The gradient is at least 1 px wide, so empty text still gets a valid shader. Beyond the
        // text width, CLAMP repeats the end colour. Text set later keeps the old width until this
        // runs again.
        textView.getPaint().setShader(new LinearGradient(0, 0, Math.max(width, 1f), 0,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP));
        textView.invalidate();
    }
}
