/*
 * Protection service fed with device and user ids; it gives request headers, shows a check-code
 * dialog, keeps uploaded packet bytes and runs an emulator check. With isVisitorDefault off, the
 * tests expect canShowVisitor to be false and emulatorJudgmentWaitTime to be positive until that
 * check ends.
 */
package com.bytedance.ttgame.module.secure.api;

import android.app.Activity;

public interface ISecureService {
    void setParams(String deviceId, String installId);

    void setUserInfo(int aid, String token, String uid);

    void setSession(String session);

    void reportNow(String event);

    void popCheckCode(Activity activity, String code, String sessionKey, int sceneId, PopCheckCodeCallback callback);

    String getSecureHeaders();

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    int uploadPacketData(byte[] data);

    int uploadPacketText(byte[] data);

    void setPriority(int priority);

    void isEmulator(ISecureEmulatorCallback callback);

    /** Milliseconds a caller should still wait for the emulator check. */
    long emulatorJudgmentWaitTime();

    boolean canShowVisitor();

    void onRelease();
}
