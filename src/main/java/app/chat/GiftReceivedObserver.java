/*
 * Reacts to a gift event by reloading the gift catalog and, when the given gift id is found in the
 * reloaded data, showing a success toast with the gift's name and price.
 */
package app.chat;

import android.app.Activity;

import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import app.gift.GiftDataManager;
import app.util.MainThreadObserver;

public class GiftReceivedObserver extends MainThreadObserver {

    /**
     * Used as the GiftsLoadTask context and for the toast.
     */
    private Activity activity = null;

    public GiftReceivedObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * 当有礼物获取或收到的事件发生时被调用。
     *
     * @param object 数据object,此参数实为“Object[]”对象类型
     */
    @Override
    public void onUpdate(Observable observable, Object object) {
        // object must be an Object[] with the gift id string at index 0 and a GiftInPackageMeta at
        // index 1; any other shape throws ClassCastException.
        Object[] contents = (Object[]) object;
        String giftId = (String) contents[0];
        GiftInPackageMeta meta = (GiftInPackageMeta) contents[1];
        //reload gifts
        new GiftDataManager.GiftsLoadTask(this.activity).execute(GiftDataManager.getInstance().getGiftsMeta(false)
                , new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        GiftsMeta gifts = (GiftsMeta) arg;
                        // An id missing from the reloaded catalog shows no toast.
                        Gift gift = gifts.getGift(giftId);
                        if (gift != null) {
                            WidgetUtils.showToast(getActivity(GiftReceivedObserver.this)
                                    , MessageFormat.format(
                                            getActivity(GiftReceivedObserver.this).getString(
                                            R.string.chatting_gift_received_hint)
                                            , gift.getGift_name(), gift.getPrice())
                                    , WidgetUtils.ToastType.OK);
                        }
                    }
                });
    }

    /**
     * Static accessor the anonymous callback uses to reach the activity field.
     */
    private static Activity getActivity(GiftReceivedObserver unit) {
        return unit.activity;
    }
}
