package contract;

import com.common.lib.mvp.IView;

/**
 * Discover tab screen.
 */
public interface DiscoverView extends IView {
}
