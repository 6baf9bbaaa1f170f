/*
 * Shows the IM link state in the fragment's centre title: refresh() asks the IM manager and sets
 * either the app name or the connecting text.
 */
package status;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.im.lib.im.R;

import imcore.ImManager;

/**
 * 会话列表顶部的连接状态显示：IM 未连接或未登录时标题显示"连接中..."，连上后恢复为应用名.
 */
public class LoadingStatusView {
    private final Fragment fragment;
    private final TextView titleView;

    public LoadingStatusView(Fragment fragment, View root) {
        this.fragment = fragment;
        // A null root leaves titleView null, and then refresh() does nothing.
        this.titleView = root == null ? null : (TextView) root.findViewById(R.id.tv_title_center);
    }

    /** 按当前 IM 连接状态刷新显示. */
    public void refresh() {
        // Without a context the fragment is detached, and getString would throw.
        if (titleView == null || fragment.getContext() == null) {
            return;
        }
        boolean online = ImManager.getInstance().isConnected() && ImManager.getInstance().isLoggedIn();
        titleView.setText(fragment.getString(online ? R.string.app_name : R.string.app_socket_ing));
    }
}
