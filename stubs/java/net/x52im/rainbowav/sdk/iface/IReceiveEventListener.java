// Stand-in for the RainbowAV SDK listener of call events (request accepted/rejected/ended).
package net.x52im.rainbowav.sdk.iface;

public interface IReceiveEventListener {
    void onReceiveEvent(int eventType, long fromAccount, byte[] detail);
}
