package contract;

import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * Friend-circle post list told the answers of {@link MessagePresenterContract}.
 */
public interface MessageViewContract extends IView {
    void responseMessageList(List<MessageListBean> list);

    void responseLikeAdd();

    void responseRemoveLike();
}
