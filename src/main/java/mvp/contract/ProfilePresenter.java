/*
 * Presenter contract for cancelling, loading configuration and submitting a phone code with its
 * type and token.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

public interface ProfilePresenter extends IPresenter {
    void onCancel();

    void loadConfig();

    void submitPhoneCode(String phone, String old_code, int type, String token);
}
