package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Friend-circle post list: paging and likes.
 */
public interface MessagePresenterContract extends IPresenter {
    void commentList(int pageNum, int pageSize);

    void likeAdd(int scmId);

    void removeLike(int scmId);
}
