package contract;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * Square post list told the answers of {@link RecommendPresenterContract}.
 */
public interface RecommendViewContract extends IView {
    void responseSquareList(List<MessageListBean> list);

    void responseLikeAdd(LikeCommAddBean data);

    void responseRemoveLike(LikeCommAddBean data);
}
