package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Square (recommended) post list: paging and likes.
 */
public interface RecommendPresenterContract extends IPresenter {
    void commentList(int pageNum, int pageSize);

    void likeAdd(int scmId);

    void removeLike(int scmId);
}
