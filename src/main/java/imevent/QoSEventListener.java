package imevent;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

/**
 * 消息QoS事件回调：丢包通知及应答包（对方已收到）通知.
 */
public interface QoSEventListener {
    /** 这些QoS消息在重传次数用尽后仍未被确认，判定为无法实时送达. */
    void onLostMessages(ArrayList<Protocal> messagesBeLost);

    /** 指纹为 messageFP 的消息已被对方收到. */
    void onResponseFingerprint(String messageFP);
}
