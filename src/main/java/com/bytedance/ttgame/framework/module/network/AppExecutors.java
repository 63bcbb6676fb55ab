/*
 * One process-wide pool of three threads for network work; every networkIO caller shares it, so at
 * most three of their tasks run at once.
 */
package com.bytedance.ttgame.framework.module.network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }
}
