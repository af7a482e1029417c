package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies a RecyclerView's item view and the view shown when it has no items.
 */
public abstract class ViewCreator
{

  /**
   * Creates the item view.
   */
  public abstract View createView(Context context, RecyclerView parent);

  /**
   * Creates the empty view.
   */
  public abstract View createEmptyView(Context context, RecyclerView parent);
}
