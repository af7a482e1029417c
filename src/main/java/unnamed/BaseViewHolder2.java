/*
 * Abstract holder contract: subclasses must supply a non-null base View and the non-null ViewGroup
 * that serves as its base layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseViewHolder2 {
    /**
     * 获取基础View
     *
     * @return View
     */
    @NonNull
    public abstract View getView();
    
    /**
     * 获取基础布局ViewGroup
     *
     * @return ViewGroup
     */
    @NonNull
    public abstract ViewGroup getViewGroup();
}
