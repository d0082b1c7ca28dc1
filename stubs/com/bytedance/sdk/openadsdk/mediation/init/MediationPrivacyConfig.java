// Stand-in for the ByteDance ad SDK's mediation privacy settings (MediationPrivacyConfig),
// overridden by the app's privacy controller; the stand-in reads none of it.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public abstract boolean isProgrammaticRecommend();

    public abstract boolean isLimitPersonalAds();
}
