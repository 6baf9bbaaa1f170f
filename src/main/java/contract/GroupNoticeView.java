package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when the group notice has been changed.
 */
public interface GroupNoticeView extends IView {
    void onNoticeChanged();
}
