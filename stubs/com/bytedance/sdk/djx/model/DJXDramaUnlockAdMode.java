// Stand-in for the ByteDance short-drama SDK's unlock mode (DJXDramaUnlockAdMode): the app's only
// mode, in which the app shows the reward ad itself (IDJXDramaUnlockListener.showCustomAd).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode { MODE_SPECIFIC }
