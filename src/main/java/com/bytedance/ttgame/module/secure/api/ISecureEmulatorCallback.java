/*
 * Answer to isEmulator: a verdict with a message, or a failure message.
 */
package com.bytedance.ttgame.module.secure.api;

public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String msg);

    void OnFailed(String msg);
}
