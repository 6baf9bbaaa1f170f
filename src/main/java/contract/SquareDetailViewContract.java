/*
 * Callbacks the post detail screen receives: post details or an error code, the comment and like
 * lists, and the results of adding or removing comments, likes or the post.
 */
package contract;

import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * Post detail screen told the answers of {@link SquareDetailPresenterContract}.
 */
public interface SquareDetailViewContract extends IView {
    void responseSquareDetails(SquareMemberBean data);

    void responseDetailsError(int code);

    /**
     * Removal results carry an id: the message id here, the comment id in responseRemoveComment.
     * Like changes carry a LikeCommAddBean instead.
     */
    void responseRemoveMessage(int messageId);

    void responseCommentList(List<CommentAddBean> data);

    void responseLikeList(List<LikeListBean> list);

    void responseLikeAdd(LikeCommAddBean data);

    void responseRemoveComment(int commId);

    void responseRemoveLike(LikeCommAddBean data);

    void responseAddComment(CommentAddBean data);
}
