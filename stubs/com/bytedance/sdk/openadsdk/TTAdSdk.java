// Stand-in for the ByteDance ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk): a plain
// replacement written from the app's calls, so that the app's ad code runs without the real SDK.
// init stores the config, start succeeds once init was called, and loads fail while not started.
// Test hook: TTAdSdk.fill (default true); set it to false and every ad load answers "no fill".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public static final int CODE_NOT_STARTED = 4000;
    public static final int CODE_NO_FILL = 20001;

    /** Test hook: false makes every splash and reward-video load fail with CODE_NO_FILL. */
    public static volatile boolean fill = true;

    private static Context context;
    private static TTAdConfig config;
    private static volatile boolean started;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context.getApplicationContext();
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        synchronized (TTAdSdk.class) {
            started = context != null && config != null;
        }
        if (started) callback.success();
        else callback.fail(CODE_NOT_STARTED, "TTAdSdk.init must be called before start");
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
