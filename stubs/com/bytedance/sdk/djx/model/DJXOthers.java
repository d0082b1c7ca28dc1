// Stand-in for the ByteDance short-drama SDK's extra answer data (DJXOthers), which the app logs:
// whether more pages follow.
package com.bytedance.sdk.djx.model;

public final class DJXOthers {
    public final boolean hasMore;

    public DJXOthers(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
