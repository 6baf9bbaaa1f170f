package mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter base for screens that attach while shown and detach when paused or closed. The view
 * is held weakly, so a detached or destroyed screen is never kept alive; detachView may be called
 * any number of times.
 */
public class BasePresenter<V> {
    private WeakReference<V> viewRef;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        viewRef = new WeakReference<>((V) view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The attached view, or null when detached. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
