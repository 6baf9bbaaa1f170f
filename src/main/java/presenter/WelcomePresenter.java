package presenter;

import com.common.lib.bean.ConfigBean;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.utils.LanguageUtil;
import com.im.lib.im.manager.DataManager;

import contract.ChatPresenter;
import contract.ChatView;

/**
 * Start screen presenter: fetches the app configuration (IM server, versions) and stores it in
 * DataManager, then tells the screen it may go on. A failed fetch keeps the stored configuration.
 */
public class WelcomePresenter extends BasePresenter<ChatView> implements ChatPresenter {
    public WelcomePresenter(ChatView rootView) {
        super(rootView);
    }

    @Override
    public void loadConfig() {
        HttpMethods.Companion.getInstance().getUniappConfig("android", LanguageUtil.INSTANCE.getLanguage(), new HttpObserver<>(new HttpListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean config, String msg) {
                if (config != null) {
                    DataManager.Companion.getInstance().saveAppConfig(config);
                }
                getRootView().onConfigReady();
            }

            @Override
            public void connectError(Throwable e) {
                getRootView().onConfigReady();
            }

            @Override
            public void dataError(int code, String msg) {
                getRootView().onConfigReady();
            }
        }, getCompositeDisposable()));
    }
}
