package event;

/**
 * IM消息接收回调：收到的数据消息及服务端返回的错误.
 */
public interface ImMessageListener {
    /** 收到来自 fromUid 的消息，typeu 为业务类型. */
    void onReceiveMessage(String fingerPrintOfProtocal, String fromUid, String dataContent, int typeu);

    /** 服务端返回的错误信息. */
    void onErrorResponse(int errorCode, String errorMsg);
}
