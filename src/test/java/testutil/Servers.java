package testutil;

import stubserver.ApiServer;
import stubserver.ImRelay;

/**
 * One stand-in API server and IM relay for the whole test run, started before the app's first
 * request: HttpMethods is a singleton that keeps the address it was built with.
 */
public final class Servers {
    private static ApiServer api;
    private static ImRelay relay;

    public static synchronized ApiServer api() {
        if (api == null) {
            api = ApiServer.start(0);
            relay = ImRelay.start(api, 0);
            System.setProperty("rainbowchat.api.url", api.baseUrl());
            System.setProperty("rainbowchat.upload.url", api.baseUrl());
        }
        return api;
    }

    public static synchronized ImRelay relay() {
        api();
        return relay;
    }

    private Servers() {
    }
}
