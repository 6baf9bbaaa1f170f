package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Changes a group notice.
 */
public interface GroupNoticeContract extends IPresenter {
    void changeGroupNotice(int groupId, String noticeContent);
}
