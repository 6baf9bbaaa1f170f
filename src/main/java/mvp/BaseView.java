package mvp;

import android.app.Activity;

/**
 * A screen driven by a BasePresenter: it names its layout and loads its data once its views and
 * presenter are set up.
 */
public interface BaseView {
    /** The layout the screen inflates as its content. */
    int getLayoutId();

    /** Loads the screen's data; called after the views are built and the presenter attached. */
    void initData(Activity activity);
}
