/*
 * Presenter contract with two no-argument actions, offApply and onApplySubmit.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 商会模式申请
 */
public interface ApplyPresenter extends IPresenter {
    void offApply();

    void onApplySubmit();
}
