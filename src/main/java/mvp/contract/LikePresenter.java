package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 点赞
 */
public interface LikePresenter extends IPresenter {

    /**
     * 增加点赞
     */
    void likeAdd(int userId);

    /**
     * 取消点赞
     */
    void removeLike(int userId);

    /**
     * 评论列表
     */
    void commentList(int userId, int page);
}
