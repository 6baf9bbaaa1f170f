/*
 * Callback pair marking when kept-alive work starts and stops.
 */
package com.sk.baselib.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
