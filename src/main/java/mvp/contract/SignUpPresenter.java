package mvp.contract;

import com.common.lib.mvp.IPresenter;

public interface SignUpPresenter extends IPresenter {
    void onRegisterStart();

    void register(String email, String password, int type, String code,
                  String vcode, String faceData, String picData);

    /**
     * Same leading parameters as sendSmsNew, without the country or area code.
     */
    void registerWithSms(String challenge, String token, int push, String phone,
                         String account);
}
