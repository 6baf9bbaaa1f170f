package contract;

import com.common.lib.mvp.IPresenter;

/**
 * Discover tab: reports the user's position so others can find them nearby.
 */
public interface DiscoverPresenter extends IPresenter {
    void uploadLocation(double longitude, double latitude, String address);
}
