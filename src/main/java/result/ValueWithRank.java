package result;

public class ValueWithRank<T> extends ValueHolder<T> {

    /**
     * Defaults to 1. Subclasses overwrite it in their constructors.
     */
    protected int rank = 1;

    public ValueWithRank(T value, int index) {
        super(value, index);
    }

    public int getRank() {
        return rank;
    }

    /** The row layout the search list shows this result with (its view type). */
    public int getLayoutId() {
        return 0;
    }
}
