/*
 * Adapter for SmartRefreshLayout's multi-purpose listener. Subclass it and override only the
 * callbacks needed; onHeaderMoving here ignores the drag state, percent and offsets it is given.
 */
package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Gives every OnMultiPurposeListener event an empty body, so a subclass overrides only the events
 * it needs.
 */
public class MultiPurposeListener implements OnMultiPurposeListener {
    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }
}
