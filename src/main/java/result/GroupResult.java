/*
 * Search result for a group, shown with the group row layout, with its rank fixed at 2. It keeps
 * two ints for the group itself and a list of GroupMember entries, each with a name and two ints
 * of its own. All values are stored as given.
 */
package result;

import com.im.lib.im.R;

import com.common.lib.bean.CreateGroupBean;
import com.renvovan.rainbowchat.search.model.CheckType;

import java.util.List;

public class GroupResult extends ValueWithRank<CreateGroupBean> {

    private int         first;
    private int         second;
    /**
     * The list reference the caller passes is kept as is; it is not copied.
     */
    private List<GroupMember> members;// 群成员

    public GroupResult(CreateGroupBean g, int position, int tile1Rank, int tile2Rank, List<GroupMember> members) {
        super(g, position);
        CheckType type = CheckType.NONE;
        // Rank 2 sits between the default of 1 and the 3 used by ContactResult.
        this.rank = 2;

        this.members = members;
        this.first = tile1Rank;
        this.second = tile2Rank;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public List<GroupResult.GroupMember> getMembers() {
        return members;
    }

    /**
     * Static nested, so entries can be built without a GroupResult. The constructor stores title
     * as name, tile1Rank as first and tile2Rank as second.
     */
    public static class GroupMember {
        private String  name;
        private int     first;
        private int     second;

        public GroupMember(String title, int tile1Rank, int tile2Rank) {
            this.name = title;
            this.first = tile1Rank;
            this.second = tile2Rank;
        }

        public String getName() {
            return name;
        }

        public int getSecond() {
            return second;
        }

        public int getFirst() {
            return first;
        }
    }

    public CreateGroupBean getGroup() {
        return getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.serach_fragment_recycler_group_item;
    }
}
