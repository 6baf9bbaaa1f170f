/*
 * Presenter contract whose follow and block changes are addressed by list position, not by user
 * id.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 我的关注
 */
public interface FollowPresenter extends IPresenter {
    void onFollowChanged(int pos);

    void onBlockChanged(int pos);
}
