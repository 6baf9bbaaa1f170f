// Stand-in for the MobileIMSDK client's ConfigEntity (net.x52im.mobileimsdk.android.conf).
// Holds the IM relay server address and the heartbeat ("sense mode") the client uses.
package net.x52im.mobileimsdk.android.conf;

public class ConfigEntity {
    /** IM server host and port; the app sets them from its config before it logs in. */
    public static String serverIP = "127.0.0.1";
    public static int serverPort = 8901;

    /** Heartbeat interval in milliseconds, set through setSenseMode. */
    private static int keepAliveIntervalMs = 15000;

    public enum SenseMode {
        MODE_3S(3), MODE_5S(5), MODE_10S(10), MODE_15S(15), MODE_30S(30), MODE_60S(60), MODE_120S(120);

        final int seconds;

        SenseMode(int seconds) {
            this.seconds = seconds;
        }
    }

    public static void setSenseMode(SenseMode mode) {
        if (mode != null) {
            keepAliveIntervalMs = mode.seconds * 1000;
        }
    }

    public static int getKeepAliveIntervalMs() {
        return keepAliveIntervalMs;
    }
}
