package com.im.lib.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.lib.interfaces.PermissionCallBack;
import com.common.lib.mvp.IPresenter;
import com.sk.baselib.utils.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import router.RouteNavigator;
import util.ActivityStack;

/**
 * Base of the app's MVP screens: inflates getLayoutId(), creates the presenter, then hands over
 * to onCreated and updateUIText. Clicks of views registered with setViewsOnClickListener arrive
 * in onClick. The presenter and the running requests are released in onDestroy.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION = 0x4d2;
    /** Request code of an image pick whose result goes to onGetImageWithUri. */
    public static final int REQUEST_CODE_PICK_IMAGE = 0x4d4;

    /** This screen, for code that needs a Context from inner classes. */
    protected Context context;
    private P mPresenter;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private PermissionCallBack mPermissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstance().add(this);
        // @Autowired fields (route extras) are filled before the screen's own setup reads them
        RouteNavigator.inject(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        mPresenter = onCreatePresenter();
        if (hasSubscriberMethods(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onCreated(savedInstanceState);
        updateUIText();
    }

    /** True when cls or a superclass below this base declares an EventBus @Subscribe method. */
    static boolean hasSubscriberMethods(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != BaseActivity.class && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract int getLayoutId();

    /** The presenter of this screen, or null when it has none. */
    protected abstract P onCreatePresenter();

    protected abstract void onCreated(Bundle savedInstanceState);

    /** Puts the screen's texts in place; called once after onCreated. */
    protected void updateUIText() {
    }

    @Override
    public void onClick(View v) {
    }

    public P getPresenter() {
        return mPresenter;
    }

    public Context getContext() {
        return this;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    /** Makes this screen the click listener of each view found by id. */
    protected void setViewsOnClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setImage(int id, int resId) {
        View view = findViewById(id);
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

    /** Closes every open screen of the app (e.g. on logout), this one included. */
    protected void finishAllActivity() {
        ActivityStack.getInstance().finishAll();
    }

    /** Receives the image picked for REQUEST_CODE_PICK_IMAGE. */
    public void onGetImageWithUri(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onGetImageWithUri(data.getData());
        }
    }

    private void setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    protected void showProgressDialog() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
    }

    protected void dismissProgressDialog() {
        DialogHelper.dismissProgressDialog();
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the permissions not yet granted; callBack.onSuccess runs when all are granted
     * (at once if they already are), onFailure when any is refused.
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        mPermissionCallBack = callBack;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionCallBack == null) {
            return;
        }
        PermissionCallBack callBack = mPermissionCallBack;
        mPermissionCallBack = null;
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
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().remove(this);
        mCompositeDisposable.clear();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
