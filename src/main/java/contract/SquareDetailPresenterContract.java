/*
 * Requests made by the post detail screen: loading a post, its comments and likes, and adding or
 * removing comments, likes or the post itself. Most requests are keyed by a post id (scmId or
 * fcmId), and commId picks out one comment.
 */
package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Post detail screen: details, comments, likes and removal of a square or friend-circle post.
 */
public interface SquareDetailPresenterContract extends IPresenter {
    void commentCircleFriendList(int scmId);

    void getCommentDetails(int scmId);

    void removeMessage(int scmId);

    /**
     * This is the only paged request: it takes a page number and size instead of a post id.
     */
    void getCommentList(int pageNum, int pageSize);

    void getLikeList(int scmId);

    void addRecommendLike(int fcmId);

    void likeAdd(int scmId);

    void removeComment(int scmId, int commId);

    void removeLike(int scmId);

    void removeSquareComment(int scmId, int commId);

    void addSquareComment(int scmId, int parentSqcId, String content);

    void addComment(int scmId, int parentSqcId, String content);

    void removeRecommendLike(int fcmId);
}
