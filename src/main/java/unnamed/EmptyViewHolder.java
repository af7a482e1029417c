/*
 * Row holder for unknown types that binds nothing and returns 0 as its layout id.
 */
package unnamed;

/**
 * A row of a type the list does not know: an empty view.
 */
public class EmptyViewHolder extends ItemViewHolder<Object> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindData(Object data, int position) {
    }
}
