package ef;

import com.common.lib.mvp.IPresenter;

/**
 * Recommended people list on the discover tab.
 */
public interface RecommendPresenter extends IPresenter {
    void discoverRecommend(int page, int sex);
}
