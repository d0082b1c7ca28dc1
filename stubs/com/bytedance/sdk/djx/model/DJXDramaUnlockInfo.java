// Stand-in for the ByteDance short-drama SDK's unlock request (DJXDramaUnlockInfo), which the app
// confirms: the drama, how many episodes to unlock, the method, and whether the user gave up.
package com.bytedance.sdk.djx.model;

public final class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int count;
    public final DJXDramaUnlockMethod method;
    public final boolean cancelled;

    public DJXDramaUnlockInfo(long dramaId, int count, DJXDramaUnlockMethod method, boolean cancelled) {
        this.dramaId = dramaId;
        this.count = count;
        this.method = method;
        this.cancelled = cancelled;
    }
}
