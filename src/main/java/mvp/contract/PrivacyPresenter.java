/*
 * Presenter contract that applies privacy settings passed as one PrivacySettingBean.
 */
package mvp.contract;

import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.mvp.IPresenter;

/**
 * 隐私设置
 */
public interface PrivacyPresenter extends IPresenter {
    void applyPrivacy(PrivacySettingBean bean);
}
