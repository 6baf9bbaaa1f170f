// Stand-in for MobileIMSDK's LocalDataSender (net.x52im.mobileimsdk.android.core): sends app data
// through the ClientCoreSDK connection (wire format: see ClientCoreSDK).
package net.x52im.mobileimsdk.android.core;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;

public class LocalDataSender {
    private static final LocalDataSender INSTANCE = new LocalDataSender();

    public static LocalDataSender getInstance() {
        return INSTANCE;
    }

    /**
     * Sends dataContent to toUserId ("0" = the server). With QoS the packet carries fingerPrint (a
     * new one when null) and is tracked until acked. Returns 0 when queued, else an error code.
     */
    public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fingerPrint, int typeu) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        Protocal p = new Protocal(Protocal.TYPE_COMMON_DATA, dataContent, core.getCurrentLoginUserId(), toUserId,
                QoS, fingerPrint, typeu);
        return core.send(p);
    }
}
