package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 重置密码
 */
public interface RecoverPresenter extends IPresenter {
    /**
     * 修改密码
     */
    void changePassword(String oldPassword, String newPasswd, String verifyPasswd);
}
