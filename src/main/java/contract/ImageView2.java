package contract;

import com.common.lib.bean.UploadParamBean;
import com.common.lib.mvp.IView;

/**
 * Screen told the image upload parameters.
 */
public interface ImageView2 extends IView {
    void onImgParamLoaded(UploadParamBean uploadParamBean);
}
