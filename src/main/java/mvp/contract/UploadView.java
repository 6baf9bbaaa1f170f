package mvp.contract;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.IView;

/**
 * onUploadFailed carries no reason, only the fact of failure.
 */
public interface UploadView extends IView {
    void onUploadParams(UploadParamBean bean);

    void onUploadFailed();
}
