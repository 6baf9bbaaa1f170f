// Stand-in for the RainbowAV SDK listener of the call layer's own login.
package net.x52im.rainbowav.sdk.iface;

public interface ILoginEventListener {
    void onLoginFail(long errorCode, byte[] data);

    void onLoginSucc(long account, byte[] data);
}
