// Stand-in for the RainbowAV SDK device check: 0 means the device can do video calls.
package net.x52im.rainbowav.sdk.util;

public class DeviceUtil {
    public static int getDeviceVideoSupport() {
        return 0;
    }
}
