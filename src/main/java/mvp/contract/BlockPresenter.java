/*
 * Presenter contract that blocks several users at once from a list of Integer ids.
 */
package mvp.contract;

import com.common.lib.mvp.IPresenter;

import java.util.List;

/**
 * 屏蔽用户
 */
public interface BlockPresenter extends IPresenter {
    void blockUsers(List<Integer> ids);
}
