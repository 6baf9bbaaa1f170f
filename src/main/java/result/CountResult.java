/*
 * Search result row drawn as a section divider. It holds any value with its position and a rank
 * chosen by the caller.
 */
package result;

import com.im.lib.im.R;

public class CountResult extends ValueWithRank {

    public CountResult(Object value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }

    /** Divider row between sections. */
    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_recycler_div_layout;
    }
}
