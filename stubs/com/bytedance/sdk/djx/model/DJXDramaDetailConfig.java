// Stand-in for the ByteDance short-drama SDK's detail settings (DJXDramaDetailConfig): the unlock
// mode, the number of free episodes and the app's unlock listener, which the detail widget uses,
// and display settings, which it only keeps.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public final class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode mode;
    public final int freeCount;
    public final IDJXDramaUnlockListener listener;
    public int icpTipsBottomMargin;
    public int bottomOffset;
    public int scriptTipsTopMargin;
    boolean hideMore;
    boolean hideRewardDialog;
    boolean hideCellularToast;
    boolean infiniteScroll;
    boolean hideLikeButton;
    boolean hideFavorButton;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode mode, int freeCount, IDJXDramaUnlockListener listener) {
        this.mode = mode;
        this.freeCount = freeCount;
        this.listener = listener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeCount, IDJXDramaUnlockListener listener) {
        return new DJXDramaDetailConfig(mode, freeCount, listener);
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        hideMore = hide;
        return this;
    }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) {
        hideRewardDialog = hide;
        return this;
    }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) {
        hideCellularToast = hide;
        return this;
    }

    public DJXDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        infiniteScroll = enabled;
        return this;
    }

    public DJXDramaDetailConfig hideLikeButton(boolean hide) {
        hideLikeButton = hide;
        return this;
    }

    public DJXDramaDetailConfig hideFavorButton(boolean hide) {
        hideFavorButton = hide;
        return this;
    }
}
