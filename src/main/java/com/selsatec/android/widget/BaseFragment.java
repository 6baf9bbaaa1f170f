/*
 * Fragment base that splits view creation into ordered hooks and offers helpers for resources, the
 * host, the current user and RecyclerView refreshes. onCreate calls onPreCreate after the platform
 * setup. onCreateView passes any arguments to readArguments and builds the view with
 * createContentView. It then calls initViews and onViewReady before returning that view, so state
 * set while creating the view is available to the later hooks. Subclasses must supply only
 * createContentView; the other hooks do nothing by default.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * Fragment基类；
 */
public abstract class BaseFragment extends Fragment {
    private static  final String TAG_NAME = BaseFragment.class.getSimpleName();
    protected void onPreCreate(){}

    public String getStringRes(int resId)
    {
        return this.getResources().getString(resId);
    }

    /**
     * 取承载Fragment的Activity对象引用.
     *
     * @return Activity对像或null（如取不到时）
     */
    public Activity getHostActivity()
    {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * 获取承载当前Fragment的上下文.
     *
     * @return 上下文Context对像或null（如取不到时）
     */
    public Context getHostContext()
    {
        return getContext();
    }

    /**
     * 各Fragment自行处理触屏事件，默认不处理.
     *
     * @param e
     * @return true表示已处理该触屏事件
     */
    public boolean  handleTouch(MotionEvent e)
    {
        // The default returns false, so callers treat the touch as unhandled.
        return false;
    }

    /**
     * 读取入参.
     *
     * @param bundle
     */
    protected void readArguments(Bundle bundle) {

    }

    // ---------------------------------------------------------------------------------- 生命周期函数 start

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.onPreCreate();
    }

    @Override
    public @Nullable
    View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // 读取入参
        Bundle args = getArguments();
        // readArguments is skipped entirely when the fragment was created without arguments.
        if(args != null)
            this.readArguments(args);

        // 创建视图
        View view =  createContentView(inflater, container);

        // 初始化视图
        this.initViews();
        // 初始化完成后绑定数据
        this.onViewReady();

        return view;
    }

    /**
     * 初始化视图各个组件.
     * <p>
     * 本方法在createContentView()之后调用
     */
    protected void initViews() {
    }

    /**
     * 本方法在initViews()之后调用.
     */
    protected void onViewReady() {
    }

    // ---------------------------------------------------------------------------------- 生命周期函数 end

//----------------------------------------------------------------------------------------------------
    /**
     * 创建当前Fragment的显示视图.
     *
     * @param inflater           系统视图解析器
     * @param container
     * @return 创建好的视图
     */
    protected abstract View createContentView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * 获取当前登录用户的信息实体对象，取不到时返回null
     *
     * @return
     */
    protected RosterElementEntity getCurrentUser()
    {
        RosterElementEntity returnobj = null;
        try
        {
            returnobj =
                    MyApplication.getInstance().getImManager().getLocalUserInfo();
        }
        catch (Exception e)
        {
            Log.w(TAG_NAME, e);
        }
        // Null when the IM manager or its user lookup throws; the exception is only logged.
        return returnobj;
    }

    /**
     * 刷新可视项，用于RecyclerView
     * @param layoutManager  RecyclerView布局管理器
     * @param adapter  列表用到的adapter
     */
    public void refreshVisibleItems(LinearLayoutManager layoutManager, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){
        try{
            if(layoutManager != null && adapter != null) {
                // Both positions are adapter indices of items that are at least partly on screen.
                int firstIndex = layoutManager.findFirstVisibleItemPosition();
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                // The count includes both ends: first 3 and last 7 refresh five items, 3 through
                // 7. The non-null payload lets the adapter do a partial rebind instead of a full
                // one.
                adapter.notifyItemRangeChanged(firstIndex, (lastIndex-firstIndex)+1, "any");
            }
            else{
                Log.w(TAG_NAME, "无效的参数：layoutManager="+layoutManager+"， adapter="+adapter);
            }
        }
        catch(Exception e){
            // Any exception from the layout manager or the notify call is logged and swallowed, so
            // a refresh never passes an error to the caller.
            Log.w(TAG_NAME, e);
        }
    }
}
