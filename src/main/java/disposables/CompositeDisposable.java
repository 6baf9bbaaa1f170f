/*
 * Holds a group of disposables so they can be disposed together or one at a time. add and delete
 * check the volatile disposed flag before and after taking this object's lock, so once dispose has
 * run, added items are disposed at once and deletions fail. dispose detaches the whole list under
 * the lock and then disposes its items outside the lock.
 */
package disposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 管理disposable对象，当需要释放时统一dispose，移除单个。
 *
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created on the first successful add and set to null by dispose; it is a LinkedList, so the
     * same item can be held twice and delete removes one occurrence.
     */
    List<Disposable> resources;

    /**
     * Volatile so the checks made outside the lock see a dispose done on another thread; it only
     * ever goes from false to true.
     */
    volatile boolean disposed;

    /**
     * 移除单个并dispose
     *
     * @param disposable the disposable to remove
     * @return 是否移除成功
     */
    @Override
    public boolean remove(Disposable disposable) {
        // An item not held here, or any item once the container is disposed, is left undisposed
        // and false is returned.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * 添加
     *
     * @param d the disposable to add
     * @return 是否添加成功
     */
    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> resources = this.resources;
                    if (resources == null) {
                        resources = new LinkedList<Disposable>();
                        this.resources = resources;
                    }
                    resources.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the item is disposed immediately
        // instead of being stored.
        d.dispose();
        return false;
    }

    /**
     * 移除单个
     *
     * @param d the disposable to remove，当前对象不为空
     * @return 是否移除成功
     */
    @Override
    public boolean delete(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> resources = this.resources;
            // Removing does not dispose the item; remove() does that after a successful removal.
            if (resources == null || !resources.remove(d)) {
                return false;
            }
        }
        return true;
    }

    //dispose全部
    void disposeAll(List<Disposable> resources) {
        if (resources == null) {
            return;
        }
        List<Throwable> errors = null;

        // Every item is attempted even when an earlier one throws; throwIfFatal rethrows fatal
        // errors at once, and the others are collected.
        for (Disposable d : resources) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            // A single failure is rethrown through wrapOrThrow; two or more are reported together
            // as a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper
                        .wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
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
            disposed = true;
            // The list is detached while holding the lock, so a racing add or a second dispose
            // sees the disposed state, and the items are disposed below without holding the lock.
            set = resources;
            resources = null;
        }

        disposeAll(set);
    }
}
