/*
 * View callback with a single no-argument signal, onRefreshDone.
 */
package mvp.contract;

import com.common.lib.mvp.IView;

public interface RefreshView extends IView {
    void onRefreshDone();
}
