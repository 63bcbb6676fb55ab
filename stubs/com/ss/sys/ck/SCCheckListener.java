// Stand-in for the check-code SDK, which is not served (see SCCheckUtils).
package com.ss.sys.ck;

public interface SCCheckListener {
    void dialogOnClose(int code);

    void dialogOnError(String msg);

    void dialogOnReady();

    void dialogOnResult(boolean success, String msg);
}
