/*
 * Static factories that expose a PopupMenu's dismiss events and item clicks as RxBinding
 * observable streams. Each rejects a null menu with the message "view == null" before building
 * one.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.widget.PopupMenuDismissObservable;
import com.jakewharton.rxbinding2.widget.PopupMenuItemClickObservable;

public final class RxPopupMenu
{

  /**
   * Throws even when reached through reflection, so the class is usable only through its static
   * methods.
   */
  private RxPopupMenu()
  {
    throw new AssertionError("No instances.");
  }

  /**
   * Observable of dismiss events on <code>view</code>.
   */
  @CheckResult
  @NonNull
  public static FileFlowable<Object> dismisses(@NonNull PopupMenu view)
  {
    Preconditions.checkNotNull(view, "view == null");
    return new PopupMenuDismissObservable(view);
  }

  /**
   * Observable of {@link MenuItem} as item is clicked on <code>view</code>.
   */
  @CheckResult
  @NonNull
  public static FileFlowable<MenuItem> itemClicks(@NonNull PopupMenu view)
  {
    Preconditions.checkNotNull(view, "view == null");
    return new PopupMenuItemClickObservable(view);
  }
}
