package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 输入评论
 */
public interface CommentPresenter extends IPresenter {
    /**
     * 发表评论
     */
    void addComment(int id, int type, String name);


    /**
     * 点赞列表
     */
    void getLikeList(int type);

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
    void getCommentList(int type, int page);

    /**
     * 动态详情及其评论
     */
    void getCommentDetails(int id);

    /**
     * 删除动态
     */
    void removeMessage(int id);
}
