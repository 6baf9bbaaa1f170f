package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Asks for image upload parameters.
 */
public interface ImageContract extends IPresenter {
    void requestImgParam(int type, int num);
}
