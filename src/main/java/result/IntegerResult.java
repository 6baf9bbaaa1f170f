package result;

import com.im.lib.im.R;

public class IntegerResult extends ValueWithRank<Integer> {

    /**
     * Rank is whatever the caller passes, replacing the default 1.
     */
    public IntegerResult(Integer value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }

    /** "Show more" row of the section whose view type is the value. */
    @Override
    public int getLayoutId() {
        return R.layout.search_frament_show_more_item;
    }
}
