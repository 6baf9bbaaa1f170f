package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when a remark name has been saved.
 */
public interface RemarkView extends IView {
    void onRemarkSuccess();
}
