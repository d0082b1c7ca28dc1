// Stand-in for the ByteDance short-drama SDK's unlock method (DJXDramaUnlockMethod): by watching an ad.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD }
