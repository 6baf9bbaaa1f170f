/*
 * Finishes the group long-press menu for the ListView screen. On a worker thread it looks up the
 * current user's row in this group's member table and appends revoke, delete, collect and
 * multi-select entries to the list the activity started. It then builds the FloatMenu on the UI
 * thread and shows it at once through MenuShowTask. Menu clicks dispatch on each entry's pageNum,
 * like the activity's own handler. The one difference is that the admin flag found here goes to
 * revokeMessage, so admins skip its checks.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.view.View;

import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.im.lib.im.bean.QuoteMessage;
import com.im.lib.im.manager.DataManager;
import com.noober.floatmenu.FloatMenu;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.ArrayList;

import app.paging.PageQuery;

import org.greenrobot.eventbus.EventBus;

import app.util.AppInfoUtils;

class GroupLongPressMenuTask implements Runnable {
    final AbstractChattingActivity activity;
    /**
     * The list from onChatItemLongClick, which may already hold the copy entry. It is appended to
     * on the worker thread and read afterwards on the UI thread; nothing else touches it in
     * between.
     */
    final ArrayList menuItems;
    final Message message;
    final Activity hostActivity;

    GroupLongPressMenuTask(AbstractChattingActivity abstractChattingActivity, ArrayList arrayList, Message message, Activity activity) {
        this.activity = abstractChattingActivity;
        this.menuItems = arrayList;
        this.message = message;
        this.hostActivity = activity;
    }

    /**
     * The index i is resolved through the same list, so the action follows pageNum and not the
     * position in the menu.
     */
    private void onMenuItemClick(ArrayList list, Activity activity, Message message, boolean isGroupAdmin, View view, int i) {
        PageQuery pageQuery = (PageQuery) list.get(i);
        if (pageQuery != null) {
            switch (pageQuery.getPageNum()) {
                case 1:
                    AppInfoUtils.copyText(activity, message.getText());
                    WidgetUtils.showToast(activity, "復製成功", WidgetUtils.ToastType.OK);
                    break;
                case 2:
                    // isGroupAdmin true makes revokeMessage skip its owner and canRevoke checks.
                    this.activity.revokeMessage(this.activity.chatType, message, this.activity.chatId, this.activity.chatName, isGroupAdmin);
                    break;
                case 3:
                    this.activity.confirmDeleteMessage(this.activity.chatType, message.getFingerPrintOfProtocal(), this.activity.chatId);
                    break;
                case 4:
                    this.activity.collectMessage(this.activity.chatType, message);
                    break;
                case 5:
                    QuoteMessage quoteMessage = new QuoteMessage();
                    quoteMessage.setMessage(message);
                    EventBus.getDefault().post(quoteMessage);
                    break;
                case 6:
                    EventBus.getDefault().post(message);
                    break;
            }
        }
    }

    @Override
    public void run() {
        // Lookup key is the group id in chatId and the own member id as a string: member id 1024
        // looks up "1024".
        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        GroupMemberVo memberByUser = BCDBManager.getInstance(this.activity.getApplicationContext()).getGroupMemberInfoDao().getMemberByUser(this.activity.chatId, String.valueOf(memberId));
        // 群主或管理员可撤回任意消息
        boolean isGroupAdmin = false;
        // With no member row, revoke is offered only when canRevokeOutgoing allows it: an own,
        // non-control message with a protocol fingerprint.
        if (memberByUser == null) {
            if (this.activity.canRevokeOutgoing(this.message)) {
                this.menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
            }
        } else if (memberByUser.getAdminType() == 20 || memberByUser.getAdminType() == 30) {
            // Admin types 20 and 30 get revoke on any message, including others' and control
            // messages, and the revoke is marked as admin.
            this.menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
            isGroupAdmin = true;
        } else if (this.activity.canRevokeOutgoing(this.message)) {
            // Other members follow the same rule as having no row.
            this.menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
        }
        // Delete, collect and multi-select follow the same type rules as the non-group menu.
        if (!this.message.isControl()) {
            this.menuItems.add(new PageQuery().setKeyword("刪除").setPageNum(3).setPageSize(R.mipmap.chat_pop_del));
        }
        if (this.message.getMsgType() == 0 || this.message.getMsgType() == 1 || this.message.getMsgType() == 6 || this.message.getMsgType() == 8) {
            this.menuItems.add(new PageQuery().setKeyword("收藏").setPageNum(4).setPageSize(R.mipmap.chat_pop_collect));
        }
        if (this.message.getMsgType() == 0 || this.message.getMsgType() == 1 || this.message.getMsgType() == 6 || this.message.getMsgType() == 8 || this.message.getMsgType() == 2) {
            this.menuItems.add(new PageQuery().setKeyword("多選").setPageNum(6).setPageSize(R.mipmap.chat_pop_more));
        }
        // The menu object is built and shown on the UI thread.
        final boolean adminRevoke = isGroupAdmin;
        // isGroupAdmin is copied into a final local first because the click lambda captures it.
        ThreadManager.getInstance().runOnUIThread(() -> {
            FloatMenu floatMenu = new FloatMenu(this.hostActivity, 50, true);
            floatMenu.items(this.menuItems);
            floatMenu.setOnItemClickListener((view, i) -> onMenuItemClick(this.menuItems, this.hostActivity, this.message, adminRevoke, view, i));
            // run() is called directly, not posted, so the menu shows within this same UI-thread
            // task at the activity's current touchPoint.
            new MenuShowTask(this, floatMenu).run();
        });
    }
}
