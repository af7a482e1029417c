package unnamed;

/**
 * Row holder of the study-centre KET/PET chooser.
 */
public abstract class BaseChooseHolder<T> extends ExpandableViewHolder<T> {
}
