package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Saves a remark name.
 */
public interface RemarkContract extends IPresenter {
    void setRemark(int id, String remark);
}
