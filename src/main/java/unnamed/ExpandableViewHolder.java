package unnamed;

/**
 * Row holder of an expandable list (the KET/PET chooser's rows).
 */
public abstract class ExpandableViewHolder<T> extends ItemViewHolder<T> {
}
