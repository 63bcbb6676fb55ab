/*
 * Events of a popCheckCode dialog: shown, verified, closed with a button code, or failed.
 */
package com.bytedance.ttgame.module.secure.api;

public interface PopCheckCodeCallback {
    void dialogOnClose(int code);

    void dialogOnError(String msg);

    void dialogOnReady();

    void dialogOnResult(boolean success, String msg);
}
