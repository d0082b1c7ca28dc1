// Stand-in for the ByteDance ad SDK's mediation part of an ad request (MediationAdSlot and its
// Builder): muting and the splash fallback source the app sets.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    boolean muted;
    MediationSplashRequestInfo splashRequestInfo;

    private MediationAdSlot() {
    }

    public static final class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
