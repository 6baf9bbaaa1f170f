/*
 * Lifecycle base that pairs each fragment with a presenter, an RxJava disposable container and
 * optional EventBus registration. onViewCreated creates the presenter once, registers with
 * EventBus only when the subclass declares @Subscribe methods, and then runs initView and
 * updateUIText in that order. refreshOnShow fires on each move into view, and requestPermission
 * routes the runtime result back through a single stored callback. onDestroy unregisters, clears
 * pending disposables and destroys the presenter.
 */
package com.im.lib.im.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.common.lib.interfaces.PermissionCallBack;
import com.common.lib.mvp.IPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base of the app's MVP fragments: inflates getLayoutId(), creates the presenter, then hands the
 * view to initView and updateUIText. The presenter and the running requests are released when
 * the fragment is destroyed.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult so results of other requests are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x4d3;

    private P mPresenter;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private PermissionCallBack mPermissionCallBack;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps one presenter per fragment instance even when the view is rebuilt,
        // for example on return from the back stack.
        if (mPresenter == null) {
            mPresenter = onCreatePresenter();
        }
        // EventBus.register throws for a class with no @Subscribe method, hence the scan; the
        // isRegistered check stops a second registration when onViewCreated runs again on the same
        // instance.
        if (hasSubscriberMethods(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view, savedInstanceState);
        updateUIText();
    }

    /** True when cls or a superclass below this base declares an EventBus @Subscribe method. */
    static boolean hasSubscriberMethods(Class<?> cls) {
        // getDeclaredMethods skips inherited methods, so each class up the chain is checked in
        // turn, stopping at this base. Example: for MyFragment extends ChatBase extends
        // BaseFragment, with @Subscribe only in ChatBase, the match is found on the second pass.
        for (Class<?> c = cls; c != null && c != BaseFragment.class && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract int getLayoutId();

    /** The presenter of this fragment, or null when it has none. */
    protected abstract P onCreatePresenter();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /** Puts the fragment's texts in place; called once after initView. */
    protected void updateUIText() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Called each time the fragment comes into view: on resume while shown, and when unhidden. */
    public void refreshOnShow() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is skipped here; onHiddenChanged covers it when it is shown while
        // resumed, so each appearance fires refreshOnShow once.
        if (!isHidden()) {
            refreshOnShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            refreshOnShow();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    private View find(int id) {
        // Null before the view exists or after it is destroyed, and then every helper below does
        // nothing.
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /** Makes this fragment the click listener of each view found by id. */
    protected void setViewsOnClickListener(int... ids) {
        for (int id : ids) {
            View view = find(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void setText(int id, CharSequence text) {
        View view = find(id);
        // A missing view, or one that is not a TextView, is silently skipped; setImage does the
        // same for non-ImageViews.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setImage(int id, int resId) {
        View view = find(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    protected void setViewVisible(int... ids) {
        setVisibility(View.VISIBLE, ids);
    }

    protected void setViewGone(int... ids) {
        setVisibility(View.GONE, ids);
    }

    protected void setViewInvisible(int... ids) {
        setVisibility(View.INVISIBLE, ids);
    }

    private void setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            View view = find(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Asks for the permissions not yet granted; callBack.onSuccess runs when all are granted
     * (at once if they already are), onFailure when any is refused.
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // requireContext throws IllegalStateException if the fragment is not attached.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, including an empty permission list, onSuccess runs at once and no
        // system prompt appears.
        if (missing.isEmpty()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        // Only one callback is kept: a second request before the first result replaces it, and the
        // first caller then never hears back.
        mPermissionCallBack = callBack;
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionCallBack == null) {
            return;
        }
        PermissionCallBack callBack = mPermissionCallBack;
        // Cleared before the call so a callback that requests again can store its new callback.
        mPermissionCallBack = null;
        // An empty grantResults, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.onSuccess();
        } else {
            callBack.onFailure();
        }
    }

    @Override
    public void onDestroy() {
        // Registration lasts until onDestroy, not onDestroyView, so handlers can run while the
        // view is gone; the find-based helpers then do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // clear disposes the pending work but leaves the container usable, unlike dispose.
        mCompositeDisposable.clear();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
