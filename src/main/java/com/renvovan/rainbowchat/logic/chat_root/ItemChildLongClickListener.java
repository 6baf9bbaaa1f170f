package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.db.ThreadManager;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.im.lib.im.bean.QuoteMessage;
import com.noober.floatmenu.FloatMenu;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.ArrayList;

import app.paging.PageQuery;

import app.util.AppInfoUtils;

import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Long-press handler for message child views on the RecyclerView screen, matching
 * onChatItemLongClick on the ListView one. It ignores presses while multi-selecting and for types
 * 90 and 91. For text it starts the list with copy. Group chats go to LongPressMenuTask for the
 * role-dependent part. Other chats get revoke, delete, collect and multi-select entries here, and
 * the FloatMenu shows at the activity's touchPoint. Clicks dispatch on each entry's pageNum to the
 * activity's methods or to EventBus.
 */
class ItemChildLongClickListener implements OnItemChildLongClickListener {
    final AbstractChattingActivity activity;
    final ChattingMoreAdapter adapter;
    final Activity hostActivity;

    ItemChildLongClickListener(AbstractChattingActivity abstractChattingActivity, ChattingMoreAdapter chattingMoreAdapter, Activity activity) {
        this.activity = abstractChattingActivity;
        this.adapter = chattingMoreAdapter;
        this.hostActivity = activity;
    }

    /**
     * i is the index in the shown menu; the entry's pageNum picks the action, so a missing earlier
     * entry does not shift the actions.
     */
    private void onMenuItemClick(ArrayList list, Activity activity, Message message, View view, int i) {
        PageQuery pageQuery = (PageQuery) list.get(i);
        if (pageQuery != null) {
            switch (pageQuery.getPageNum()) {
                case 1:
                    // Here the success toast shows only when copyText reports true.
                    if (AppInfoUtils.copyText(activity, message.getText())) {
                        WidgetUtils.showToast(activity, "復製成功", WidgetUtils.ToastType.OK);
                        break;
                    }
                    break;
                case 2:
                    // Passes false, so revokeMessage applies its own owner and canRevoke checks.
                    this.activity.revokeMessage(this.activity.chatType, message, this.activity.chatId, this.activity.chatName, false);
                    break;
                case 3:
                    this.activity.confirmDeleteMessage(this.activity.chatType, message.getFingerPrintOfProtocal(), this.activity.chatId);
                    break;
                case 4:
                    // Collect runs with the activity's chatType field.
                    this.activity.collectMessage(this.activity.chatType, message);
                    break;
                case 5:
                    // Quote and multi-select only post on EventBus; neither changes adapter state
                    // here.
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
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int i) {
        Log.i("adater", "onItemChildLongClickonItemChildLongClick");
        // While multi-selecting, returning true consumes the long press so no menu opens.
        if (this.adapter.multiSelecting) {
            return true;
        }
        // A null item falls through to return false with no menu.
        Message item = this.adapter.getItem(i);
        if (item != null) {
            // Types 90 and 91 return true, consuming the press without a menu.
            if (item.getMsgType() == 90 || item.getMsgType() == 91) {
                return true;
            }
            ArrayList menuItems = new ArrayList();
            if (item.getMsgType() == 0) {
                menuItems.add(new PageQuery().setKeyword("復製")
                        .setPageNum(1).setPageSize(R.mipmap.chat_pop_copy));
            }
            // Group chats need the role lookup in the database, so LongPressMenuTask finishes the
            // list on a worker thread and shows it after a delay.
            if (this.activity.chatType == 2) {
                ThreadManager.getInstance().runOnWorkThread(new LongPressMenuTask(this, menuItems, item));
            } else {
                // Outside groups every outgoing message gets revoke, without the checks of
                // canRevokeOutgoing.
                if (item.isOutgoing()) {
                    menuItems.add(new PageQuery().setKeyword("撤回").setPageNum(2).setPageSize(R.mipmap.chat_pop_revoke));
                }
                if (!item.isControl()) {
                    menuItems.add(new PageQuery().setKeyword("刪除").setPageNum(3).setPageSize(R.mipmap.chat_pop_del));
                }
                // Collect covers types 0, 1, 6 and 8; multi-select below adds type 2.
                if (item.getMsgType() == 0 || item.getMsgType() == 1 || item.getMsgType() == 6 || item.getMsgType() == 8) {
                    menuItems.add(new PageQuery().setKeyword("收藏").setPageNum(4).setPageSize(R.mipmap.chat_pop_collect));
                }
                if (item.getMsgType() == 0 || item.getMsgType() == 1 || item.getMsgType() == 6 || item.getMsgType() == 8 || item.getMsgType() == 2) {
                    menuItems.add(new PageQuery().setKeyword("多選").setPageNum(6).setPageSize(R.mipmap.chat_pop_more));
                }
                FloatMenu floatMenu = new FloatMenu(this.hostActivity, 50, true);
                floatMenu.items(menuItems);
                floatMenu.setOnItemClickListener((view1, i2) -> onMenuItemClick(menuItems, this.hostActivity, item, view1, i2));
                // The menu appears at the last touch-down point that the activity recorded in
                // dispatchTouchEvent.
                floatMenu.show(this.activity.touchPoint);
            }
        }
        // Returns false after building a menu, unlike the true returned for the cases skipped
        // above.
        return false;
    }
}
