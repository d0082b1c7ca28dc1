// Stand-in for the ByteDance ad SDK's ad manager (what TTAdSdk.getAdManager() returns): it makes
// the loader for a screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
