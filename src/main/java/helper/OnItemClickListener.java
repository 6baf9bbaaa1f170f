package helper;

/** A row of a list was tapped: its item and position. */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
