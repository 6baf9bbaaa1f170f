package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Nearby people list on the discover tab.
 */
public interface RecommendPresenter extends IPresenter {
    /**
     * @param page page index
     * @param sex  sex filter sent with the request
     */
    void getNearbyList(int page, int sex);
}
