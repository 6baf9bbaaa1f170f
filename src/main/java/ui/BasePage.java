/*
 * Provides the shell for these pages. onCreate inflates a shared container layout, adds the
 * subclass's body layout, sets the result as the activity content, builds the title bar from a
 * TitleBarConfig the subclass fills in, and then calls initContent. Every title bar button click
 * goes through onClick. A left click finishes the page unless interceptLeftClick returns true, a
 * right click calls onRightClick, and any other view using this listener goes to onOtherClick.
 */
package ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.ResHelper;

/**
 * 页面基类
 */
public abstract class BasePage extends com.mob.tools.FakeActivity
        implements View.OnClickListener {

    protected TextView titleView;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected ViewGroup rootView;

    //页面主体部分的布局Id
    protected abstract int getLayoutId();

    //配置标题栏控件
    protected abstract void configureTitleBar(TitleBarConfig config);


    //返回true表示被拦截不执行默认操作，返回false表示不拦截执行默认操作
    protected boolean interceptLeftClick() {
        // Default false, so a left button click finishes the page.
        return false;
    }

    //右侧按钮的点击逻辑，默认未实现
    protected void onRightClick() {
    }

    //其他按钮的点击拦截，默认未实现
    protected void onOtherClick(View v) {
    }

    //每个页面拿到主体部分布局后初始化相应的逻辑和内容
    protected abstract void initContent();

    /**
     * Runs from onCreate() before initContent, so subclasses can use titleView and the buttons there.
     * configureTitleBar is called before any view lookup, so it can only set config fields.
     */
    private void initTitleBar() {
        TitleBarConfig config = new TitleBarConfig();
        configureTitleBar(config);
        RelativeLayout bar = (RelativeLayout) findViewByResName("sec_verify_title_bar_container");
        leftButton = (ImageView) findViewByResName("sec_verify_title_bar_left");
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) findViewByResName("sec_verify_title_bar_right");
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewByResName("sec_verify_title_bar_center");
        // The defaults in TitleBarConfig show the left button and hide the right one unless
        // configureTitleBar changes them.
        if (config.leftVisible) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (config.rightVisible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        //添加中央标题
        if (!TextUtils.isEmpty(config.titleResName)) {
            // Only a positive resource id is applied; otherwise the title keeps whatever the
            // layout defines.
            int title = ResHelper.getStringRes(getContext(), config.titleResName);
            if (title > 0) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onCreate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the container becomes the root set as content below.
        rootView = (ViewGroup) inflater.inflate(ResHelper.getLayoutRes(getContext(), "sec_verify_container"), null);
        int layoutId = getLayoutId();
        // A non-positive id leaves only the container and title bar, with no body added.
        if (layoutId > 0) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup content = (ViewGroup) inflater.inflate(layoutId, null);
            rootView.addView(content, lp);
        }
        // Content must be set before initTitleBar, whose view lookups run against this layout.
        activity.setContentView(rootView);
        //初始化titleBar
        initTitleBar();
        //初始化内容区域
        initContent();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // leftButton and rightButton are assigned in initTitleBar, so clicks before onCreate() has run
        // would find them null.
        if (viewId == leftButton.getId()) {
            //拦截左侧按钮的点击,返回true表示被拦截不执行默认操作，返回false表示不拦截执行默认操作
            if (!interceptLeftClick()) {
                finish();
            }
        } else if (viewId == rightButton.getId()) {
            onRightClick();
        } else {
            onOtherClick(v);
        }
    }

    /**
     * Filled in by configureTitleBar before any view lookup. An empty or null titleResName leaves
     * the title unset.
     */
    protected class TitleBarConfig {
        public String titleResName;
        public boolean leftVisible = true;
        public boolean rightVisible = false;
    }
}
