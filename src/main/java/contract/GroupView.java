package contract;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.mvp.IView;

/**
 * Screen told about a loaded group and a join by micro code.
 */
public interface GroupView extends IView {
    void onGroupLoaded(CreateGroupBean group);
    void onMicrocodeJoined();
}
