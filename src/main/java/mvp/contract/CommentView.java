/*
 * Callbacks that deliver comment, like and member results to a view. The like, unlike, remove and
 * add-comment callbacks carry no data, while the list callbacks receive whole bean lists.
 */
package mvp.contract;

import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * 输入评论
 */
public interface CommentView extends IView {
    void showMemberInfo(SquareMemberBean roleBean);

    /**
     * 返回功能动态点赞列表
     */
    void responseLikeList(List<LikeListBean> list);

    /**
     * 返回功能动态点赞
     */
    void responseLikeAdd();

    /**
     * 返回功能动态取消点赞
     */
    void responseRemoveLike();

    /**
     * Receives no page number, so a view that loads by page must remember which page it asked for.
     */
    void responseCommentList(List<CommentAddBean> list);

    void addCommentSuccessFul();

    /**
     * The post passed to removeMessage was deleted.
     */
    void responseRemoveMessage();

}
