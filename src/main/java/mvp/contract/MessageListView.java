package mvp.contract;

import com.common.lib.bean.MessageListBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * 消息列表
 */
public interface MessageListView extends IView {


    /**
     * 显示消息列表
     */
    void showMessageList(List<MessageListBean> list);

    /**
     * 返回功能动态点赞
     */
    void responseLikeAdd();

    /**
     * 返回功能动态取消点赞
     */
    void responseRemoveLike();
}
