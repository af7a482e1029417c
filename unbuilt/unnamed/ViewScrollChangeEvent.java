/*
 * Immutable record of one scroll change on a view: the view plus its new and old horizontal and
 * vertical scroll offsets, with value equality, hashing and a readable string.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A view scroll change event on a {@link View}.
 */
public final class ViewScrollChangeEvent extends ViewScrollEvent
{

  public ViewScrollChangeEvent(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
  {
    // A null view fails here with NullPointerException, so equals and hashCode can call methods on
    // view.
    Objects.requireNonNull(view, "Null view");
    this.view = view;
    this.scrollX = scrollX;
    this.scrollY = scrollY;
    this.oldScrollX = oldScrollX;
    this.oldScrollY = oldScrollY;
  }

  public final View view;
  public final int scrollX;
  public final int scrollY;
  public final int oldScrollX;
  public final int oldScrollY;

  @Override
  public int getOldScrollX()
  {
    return oldScrollX;
  }

  @Override
  public int getOldScrollY()
  {
    return oldScrollY;
  }

  @Override
  public int getScrollX()
  {
    return scrollX;
  }

  @Override
  public int getScrollY()
  {
    return scrollY;
  }

  @Override
  @NonNull
  public View getView()
  {
    return view;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    // Accepts any ViewScrollEvent, not just this class, and compares it through its getters.
    if (o instanceof ViewScrollEvent)
    {
      ViewScrollEvent other = (ViewScrollEvent) o;
      return this.view.equals(other.getView())
          && this.scrollX == other.getScrollX() && this.scrollY == other.getScrollY()
          && this.oldScrollX == other.getOldScrollX() && this.oldScrollY == other.getOldScrollY();
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Multiplies by 1000003 before XOR-ing in each field, so field order matters and offsets (1,
    // 2) and (2, 1) generally hash differently.
    int h1 = 1;
    h1 *= 1000003;
    h1 ^= view.hashCode();
    h1 *= 1000003;
    h1 ^= scrollX;
    h1 *= 1000003;
    h1 ^= scrollY;
    h1 *= 1000003;
    h1 ^= oldScrollX;
    h1 *= 1000003;
    h1 ^= oldScrollY;
    return h1;
  }

  @Override
  public String toString()
  {
    return "ViewScrollChangeEvent{"
        + "view=" + view + ", "
        + "scrollX=" + scrollX + ", "
        + "scrollY=" + scrollY + ", "
        + "oldScrollX=" + oldScrollX + ", "
        + "oldScrollY=" + oldScrollY
        + "}";
  }

}
