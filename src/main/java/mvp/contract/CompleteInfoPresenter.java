/*
 * Presenter contract that updates an age range given as two ints and submits a CompleteInfoBean.
 */
package mvp.contract;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.mvp.IPresenter;

public interface CompleteInfoPresenter extends IPresenter {
    void updateRange(int minAge, int maxAge);

    void submitCompleteInfo(CompleteInfoBean bean);
}
