// Stand-in for the RainbowAV SDK (net.x52im.rainbowav.sdk.AccountManager): the local account id
// the audio/video call layer reports as the caller. Plain stand-in, calls do not carry media here.
package net.x52im.rainbowav.sdk;

public class AccountManager {
    /** The local user's account id in the call layer (0 = not logged in). */
    public static long myAccount = 0;
}
