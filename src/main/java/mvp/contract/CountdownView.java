/*
 * View callbacks for a countdown that give the remaining milliseconds on each tick and then signal
 * completion.
 */
package mvp.contract;

import com.common.lib.mvp.IView;

public interface CountdownView extends IView {
    void onTick(long millisUntilFinished);
    void onFinish();
}
