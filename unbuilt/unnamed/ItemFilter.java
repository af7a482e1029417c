/*
 * Base for rules that decide whether a selectable media Item is acceptable; subclasses supply the
 * accepted MIME types and the reason an item is refused.
 */
package unnamed;

import android.content.Context;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.cyvonex.app.lib_photo_select.internal.entity.IncapableCause;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;

import java.util.Set;

public abstract class ItemFilter {

    public static final int K = 1024;
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;

    public abstract Set<MimeType> getTypes();

    public abstract IncapableCause getIncapableCause(Context context, Item item);

    /**
     * Returns true as soon as any type from getTypes matches the item's content URI through the
     * content resolver; an empty type set accepts nothing.
     */
    public boolean isAcceptable(Context context, Item item) {
        for (MimeType type : getTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
