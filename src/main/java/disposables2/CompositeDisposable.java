/*
 * Collects Disposables so they can all be released by one dispose call. add, remove and dispose
 * share one list and the disposed flag, both guarded by this instance's lock. The flag is
 * volatile, so a quick unlocked check can skip the lock once the container is disposed. After
 * dispose, add disposes whatever it is given at once.
 */
package disposables2;

import checks.NullChecks;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily by the first add and set back to null by dispose. It is a LinkedList, so the
     * same Disposable can be held twice, and remove takes out only one occurrence.
     */
    List<Disposable> disposables;

    volatile boolean disposed;

    @Override
    public boolean removeAndDispose(Disposable disposable) {
        // remove fails once the container is disposed or when the item is not held, and in that
        // case the item is not disposed here.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        NullChecks.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                // Checked again under the lock, because dispose may have run between the unlocked
                // check and taking the lock.
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so an item added late is still
        // released.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        NullChecks.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

        // One failing dispose does not stop the rest: errors are collected and thrown after the
        // loop. An error that Exceptions.throwIfFatal treats as fatal is rethrown at once and ends
        // the loop.
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            // A single error goes through ExceptionHelper.wrapOrThrow. Several errors become one
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // The flag is set and the list detached inside the lock, then disposed outside it.
            // Children's dispose calls never run while this lock is held, and only the first
            // caller of dispose gets the list.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
