package contract;

import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * Nearby people list told the loaded page.
 */
public interface RecommendView extends IView {
    void showRecommendList(List<RecommendDiscoverBean> list);
}
