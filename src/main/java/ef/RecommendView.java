package ef;

import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.mvp.IView;

import java.util.List;

/**
 * Recommended people list told the loaded page.
 */
public interface RecommendView extends IView {
    void onRecommendLoaded(List<RecommendDiscoverBean> recommendList);
}
