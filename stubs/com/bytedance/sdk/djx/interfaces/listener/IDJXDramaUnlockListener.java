// Stand-in for the ByteDance short-drama SDK's unlock listener (IDJXDramaUnlockListener), which
// the app implements; the detail widget (DramaDetailWidget) drives it. An app that shows no ad
// of its own may leave showCustomAd out; the episode then stays locked.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    enum UnlockErrorStatus { CANCELLED, NOT_REWARDED }

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(DJXRewardAdResult result);
    }

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> params);

    /** status is null when the episodes were unlocked. */
    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> params);
}
