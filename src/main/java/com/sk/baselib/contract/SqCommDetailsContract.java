/*
 * Pairs a view and a presenter for a post's detail screen. Presenter calls fetch or change likes
 * and comments, and the view gets each result through a matching response method.
 */
package com.sk.baselib.contract;

import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.mvp.IPresenter;
import com.common.lib.mvp.IView;

import java.util.List;

public class SqCommDetailsContract {
    public interface View extends IView {
        void responseLikeList(List<LikeListBean> likeListBean);

        void responseLikeAdd();

        void responseRemoveLike();

        void responseCommentList(List<CommentAddBean> commentAddBean);

        void addCommentSuccessFul();
    }

    public interface Presenter extends IPresenter {
        void getLikeList(int fcmId);

        /**
         * responseLikeAdd and responseRemoveLike carry no data, so updated like lists must come
         * from a separate getLikeList call.
         */
        void likeAdd(int commid);

        void removeLike(int commid);//移除点赞/点赞

        void getCommentList(int commid,int page);

        void addComment(int commid,int commentId,String content);

    }

}
