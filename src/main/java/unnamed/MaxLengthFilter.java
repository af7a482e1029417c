/*
 * Wraps the platform LengthFilter and adds a toast whenever it changes the input.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a text at most max characters long; input past the limit is cut and the user told so.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    private final Context context;
    private final int max;

    public MaxLengthFilter(Context context, int max) {
        super(max);
        this.context = context;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the edit fits unchanged; any other result means the input
        // was cut or rejected. So the toast appears only then, for example when typing into a
        // field already at max.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null) {
            Toast.makeText(context, "最多输入" + max + "个字", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
