package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told about kicks and group blacklist changes.
 */
public interface GroupBlackView extends IView {
    void onMemberKicked();
    void onGroupBlackRemoved();
    void onGroupBlackAdded();
}
