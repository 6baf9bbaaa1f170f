/*
 * Add, remove and remove-then-dispose operations for a holder of Disposables, each reporting its
 * success.
 */
package disposables2;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {

    boolean removeAndDispose(Disposable disposable);
    boolean add(Disposable disposable);
    boolean remove(Disposable disposable);
}
