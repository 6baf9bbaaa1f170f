/*
 * Presenter contract for registration with a password or with an SMS code.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

public interface SignUpPresenter extends IPresenter {
    void onRegisterStart();

    void register(String areaCode, String deviceNumber, int deviceSystem, String passwd,
                  String smsCode, String telephone, String language);

    /**
     * Here areaCode is an int, while register takes it as a String, so callers must convert
     * between the two.
     */
    void registerWithSms(String telephone, String smsCode, int areaCode,
                         String deviceNumber, String language);
}
