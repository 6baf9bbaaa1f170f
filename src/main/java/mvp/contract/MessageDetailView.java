/*
 * View callback that receives a whole list of MessgeDetailsBean items in one call.
 */
package mvp.contract;

import com.common.lib.bean.MessgeDetailsBean;
import com.common.lib.mvp.IView;

import java.util.List;

public interface MessageDetailView extends IView {


    /**
     * 显示消息详情
     */
    void showMessageDetails(List<MessgeDetailsBean> list);
}
