package com.bytedance.ttgame.core;

/**
 * The game's settings for the SDK, handed to {@code SdkCoreData.init}.
 */
public class SdkConfig {
    /**
     * Public fields with no checks; SdkCoreData.init keeps this same object, not a copy.
     */
    public String appId;
    public String appName;
    public String channel;
    public String packageName;
    public boolean mIsSandBox;
    public boolean mUsePacketChannel;
    public boolean cleanApp;
}
