package contract;

import com.common.lib.mvp.IView;

/**
 * Screen told when group managers have been added.
 */
public interface AdminGroupView extends IView {
    void onAdminAdded();
}
