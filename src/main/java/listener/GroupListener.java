package listener;

import com.common.lib.bean.CreateGroupBean;

/** Search results: a group was tapped. */
public interface GroupListener {
    void onGroupClicked(CreateGroupBean group);
}
