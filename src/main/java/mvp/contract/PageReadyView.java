/*
 * View callback with a single no-argument signal, onPageReady.
 */
package mvp.contract;

import com.common.lib.mvp.IView;

public interface PageReadyView extends IView {
    void onPageReady();
}
