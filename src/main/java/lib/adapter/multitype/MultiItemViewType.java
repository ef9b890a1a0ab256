package lib.adapter.multitype;

/**
 * The view types of a list with several kinds of items.
 */
public interface MultiItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);
}
