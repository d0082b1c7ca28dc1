// Stand-in for the ByteDance ad SDK's constants (TTAdConstant): the orientation the app passes
// to AdSlot.Builder.setOrientation.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
