package contract;

import com.common.lib.mvp.IView;

/**
 * Publishing screen told that the post was stored.
 */
public interface SquareAddViewContract extends IView {
    void responseAddSquareMessage();
}
