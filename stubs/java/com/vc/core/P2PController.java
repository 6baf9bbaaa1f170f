// Stand-in for the RainbowAV call signalling controller (com.vc.core.P2PController). Plain
// stand-in: the app's own IM commands carry call invitations; this keeps the listeners and answers
// every action with 0 (accepted locally), so the call screens can run.
package com.vc.core;

import android.content.Context;

import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class P2PController {
    private static final P2PController INSTANCE = new P2PController();

    private final CopyOnWriteArrayList<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private ILoginEventListener loginEventListener;

    public static P2PController getInstance() {
        return INSTANCE;
    }

    public void initNet(Context context) {
    }

    public void registryRequestEventListener(IReceiveEventListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unRegistryRequestEventListener(IReceiveEventListener l) {
        listeners.remove(l);
    }

    public void setLoginEventListener(ILoginEventListener l) {
        loginEventListener = l;
    }

    /** Asks peerAccount for a call of chatType; 0 = request sent. */
    public int requestAction(long myAccount, long peerAccount, int apn, int chatType) {
        return 0;
    }

    /** Accepts a call from peerAccount; 0 = accepted. */
    public int receiveAction(long myAccount, long peerAccount, int apn, int chatType, int flag) {
        return 0;
    }

    /** Ends the call with peerAccount; 0 = done. */
    public int closeAction(long myAccount, long peerAccount, int reason) {
        return 0;
    }
}
