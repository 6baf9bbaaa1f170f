/*
 * Search result wrapping a friend entry, shown with the friend row layout. Besides the value and
 * its position, it carries four ints passed in by the caller and exposed through getters. Its rank
 * stays at the default of 1.
 */
package result;

import com.im.lib.im.R;

import com.common.lib.bean.FriendVoListDTO;
import com.renvovan.rainbowchat.search.model.CheckType;

public class FriendListResult extends ValueWithRank<FriendVoListDTO> {
    private int first;
    private int second;
    private int third;
    private int fourth;
    /**
     * The four ints are stored exactly as given; nothing here checks or derives them.
     */
    public FriendListResult(FriendVoListDTO value
            , int index, int first, int sec, int third, int fourth) {
        super(value, index);
        CheckType type = CheckType.NONE;
        this.first = first;
        this.second = sec;
        this.third = third;
        this.fourth = fourth;
    }

    public int getFourth() {
        return this.fourth;
    }

    public int getThird() {
        return this.third;
    }

    public int getSecond() {
        return this.second;
    }

    public int getFirst() {
        return this.first;
    }

    public FriendVoListDTO getFriendDto() {
        return getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.serach_fragment_recycler_friend_item;
    }
}
