/*
 * Finishes the group long-press menu for the RecyclerView screen. On a worker thread it looks up
 * the current user's row in the group's member table and appends revoke, delete, collect and
 * multi-select entries to the list ItemChildLongClickListener started. It then builds the
 * FloatMenu on the UI thread and shows it through MenuDelayShowTask after 300 ms. Clicks dispatch
 * on pageNum. Revoke receives the admin flag found here, so admins skip revokeMessage's checks.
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

class LongPressMenuTask implements Runnable {
    /**
     * The activity, the adapter and the host activity are all reached through this listener.
     */
    final ItemChildLongClickListener outer;
    /**
     * The list from ItemChildLongClickListener, possibly already holding copy; it is filled on the
     * worker thread and then read on the UI thread.
     */
    final ArrayList menuItems;
    final Message message;

    LongPressMenuTask(ItemChildLongClickListener itemChildLongClickListener, ArrayList arrayList, Message message) {
        this.outer = itemChildLongClickListener;
        this.menuItems = arrayList;
        this.message = message;
    }

    /**
     * i is resolved through the same list, so the action follows the entry's pageNum, not its
     * position.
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
                    this.outer.activity.revokeMessage(this.outer.activity.chatType, message, this.outer.activity.chatId, this.outer.activity.chatName, isGroupAdmin);
                    break;
                case 3:
                    this.outer.activity.confirmDeleteMessage(this.outer.activity.chatType, message.getFingerPrintOfProtocal(), this.outer.activity.chatId);
                    break;
                case 4:
                    this.outer.activity.collectMessage(this.outer.activity.chatType, message);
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
        // Lookup key is the group id and the own member id as a string: member id 1024 looks up
        // "1024".
        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        GroupMemberVo memberByUser = BCDBManager.getInstance(this.outer.activity.getApplicationContext()).getGroupMemberInfoDao().getMemberByUser(this.outer.activity.chatId, String.valueOf(memberId));
        // 群主或管理员可撤回任意消息
        boolean isGroupAdmin = false;
        // With no member row, revoke is offered only when canRevokeOutgoing allows it.
        if (memberByUser == null) {
            if (this.outer.activity.canRevokeOutgoing(this.message)) {
                this.menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
            }
        } else if (memberByUser.getAdminType() == 20 || memberByUser.getAdminType() == 30) {
            // Admin types 20 and 30 get revoke on any message and mark the revoke as admin.
            this.menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
            isGroupAdmin = true;
        } else if (this.outer.activity.canRevokeOutgoing(this.message)) {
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
        // List, host activity and admin flag are copied into locals so the UI-thread lambdas can
        // capture them.
        ArrayList list = this.menuItems;
        Activity activity = this.outer.hostActivity;
        final boolean adminRevoke = isGroupAdmin;
        // The menu is built on the UI thread; the final step goes through MenuDelayShowTask,
        // which waits 300 ms there.
        ThreadManager.getInstance().runOnUIThread(() -> {
            FloatMenu floatMenu = new FloatMenu(activity, 50, true);
            floatMenu.items(list);
            floatMenu.setOnItemClickListener((view, i) -> onMenuItemClick(list, activity, this.message, adminRevoke, view, i));
            // run() is called directly; the delay itself comes from MenuDelayShowTask's Handler.
            new MenuDelayShowTask(this, floatMenu).run();
        });
    }
}
