package mvp.contract;

import com.common.lib.mvp.IPresenter;

/**
 * 回复
 */
public interface ReplyPresenter extends IPresenter {
    /**
     * 发送回复
     */
    void sendReply(String nickname);
}
