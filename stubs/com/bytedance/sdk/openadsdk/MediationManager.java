// Stand-in for the mediation info of a loaded ByteDance ad (what CSJSplashAd.getMediationManager()
// and TTRewardVideoAd.getMediationManager() return): whether the ad can still be shown, and,
// once shown, the slot that showed it and its eCPM ("0": the stand-in earns nothing).
package com.bytedance.sdk.openadsdk;

public final class MediationManager {
    private final String slotId;
    private boolean ready = true;
    private EcpmInfo showEcpm;

    public static final class EcpmInfo {
        private final String slotId;
        private final String ecpm;

        EcpmInfo(String slotId, String ecpm) {
            this.slotId = slotId;
            this.ecpm = ecpm;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getEcpm() {
            return ecpm;
        }
    }

    MediationManager(String slotId) {
        this.slotId = slotId;
    }

    void shown() {
        ready = false;
        showEcpm = new EcpmInfo(slotId, "0");
    }

    public boolean isReady() {
        return ready;
    }

    public EcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
