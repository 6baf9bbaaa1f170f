package app.presenter;

import com.common.lib.bean.PrivacySettingBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import mvp.contract.LogoutView;

public class PrivacyPresenter extends BasePresenter<LogoutView> implements mvp.contract.PrivacyPresenter {
    public PrivacyPresenter(LogoutView rootView) {
        super(rootView);
    }


    @Override
    public void applyPrivacy(PrivacySettingBean bean) {
        // The bean is sent as is. Success calls onLogoutDone. A failure of either kind leaves the
        // view untouched, so no confirmation reaches it.
        HttpMethods.Companion.getInstance().settingChange(bean, new HttpObserver<>(getRootView(), new HttpListener() {
            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(Object o, String message) {
                getRootView().onLogoutDone();

            }
        }, getCompositeDisposable()));
    }
}
