package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ItemGroup {
    /** Position of this group. */
    public final int position;

    /** The section for this item group. */
    public final ItemSection section;

    /** The entries that make up this item group. */
    public final ImmutableList<ItemEntry> items;

    public ItemGroup(int position, ItemSection section, List<ItemEntry> items) {
    this.position = position;
    this.section = section;
    // copyOf takes a snapshot, so later changes to the caller's list do not show here. A null
    // entry throws NullPointerException.
    this.items = ImmutableList.copyOf(items);
  }
}
