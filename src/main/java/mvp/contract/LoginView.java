/*
 * Post-login view callbacks that receive upload parameters, a RyTokenBean and a CompleteInfoBean
 * as separate calls.
 */
package mvp.contract;

import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.IView;

/**
 * 登录后初始化数据
 */
public interface LoginView extends IView {
    void onUploadAuth(UploadParamBean bean);

    void onRyToken(RyTokenBean data);

    void onCompleteInfo(CompleteInfoBean data);
}
