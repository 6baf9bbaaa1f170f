package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told about group ban changes and group dismissal.
 */
public interface GroupBanView extends IView {
    void onGroupBanChanged();
    void onGroupBanError(int code, String msg);
    void onGroupDismissed();
}
