// Stand-in for the ByteDance short-drama SDK's reward result (DJXRewardAdResult), which the app
// hands back after its reward ad: verified unlocks the episodes it asked for.
package com.bytedance.sdk.djx;

public final class DJXRewardAdResult {
    public final boolean verified;

    public DJXRewardAdResult(boolean verified) {
        this.verified = verified;
    }
}
