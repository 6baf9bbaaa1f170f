package result;

import com.im.lib.im.R;

public class IntegerCountResult extends ValueWithRank<Integer> {

    /**
     * Rank is whatever the caller passes, replacing the default 1.
     */
    public IntegerCountResult(Integer value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }

    /** Section title row; the value is the section's count. */
    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_recycler_title_layout;
    }
}
