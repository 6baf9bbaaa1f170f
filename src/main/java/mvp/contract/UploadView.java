package mvp.contract;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.IView;

/**
 * onInfoUpdated follows a successful submitCompleteInfo; failures are not reported here.
 */
public interface UploadView extends IView {
    void onUploadParams(UploadParamBean bean);

    void onInfoUpdated();
}
