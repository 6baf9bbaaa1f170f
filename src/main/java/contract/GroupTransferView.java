package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told whether a group was transferred.
 */
public interface GroupTransferView extends IView {
    void onTransferSuccess();
    void onTransferFailed(String msg);
}
