/*
 * Presenter request that publishes a post: content, type, range, position values and image paths
 * all go in one call.
 */
package contract;

import com.common.lib.mvp.IPresenter;

import java.util.List;

/**
 * Publishing a post.
 */
public interface SquareAddPresenterContract extends IPresenter {
    void addSquareMessage(int scmId, String groupId, int userId, int scMessType, int scMessRange, String scmContent,
                          double errorLatLng, double errorLngLat, int index, List<String> imgArray);
}
