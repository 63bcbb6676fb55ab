// Stand-in for the protection SDK, which is not served (see GameProtect).
package com.bytedance.gameprotect;

public interface IEmulatorCallback {
    void OnSuccess(boolean isEmulator, String msg);

    void OnFailure(String msg);
}
