/*
 * Declares no methods of its own beyond what IPresenter requires.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

public interface MessagePresenter extends IPresenter {
}
