package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 重置密码
 */
public interface RecoverPresenter extends IPresenter {
    /**
     * 修改密码
     */
    void changePassword(String pwd1, String pwd2, String protocol);
}
