package contract;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.IView;

/**
 * Screen told about a sent complaint and the image upload parameters.
 */
public interface ComplaintView extends IView {
    void onComplainSuccess();
    void onUploadParam(UploadParamBean uploadParamBean);
}
