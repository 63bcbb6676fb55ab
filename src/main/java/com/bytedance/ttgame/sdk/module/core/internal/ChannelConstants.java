package com.bytedance.ttgame.sdk.module.core.internal;

public final class ChannelConstants {
    /**
     * Placeholder for the game server's base URL, which is not known here; callers point a
     * service's retrofit at their own server.
     */
    public static final String GSDK_SERVER_URL = "https://gsdk.invalid/";

    /**
     * Private, so the class holds constants and is never instantiated.
     */
    private ChannelConstants() {
    }
}
