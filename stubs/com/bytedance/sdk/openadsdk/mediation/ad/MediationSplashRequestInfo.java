// Stand-in for the ByteDance ad SDK's splash fallback source (MediationSplashRequestInfo), which
// the app subclasses with its network name, slot id, app id and app key.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationSplashRequestInfo {
    protected final String adnName;
    protected final String adnSlotId;
    protected final String appId;
    protected final String appKey;

    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
        this.adnName = adnName;
        this.adnSlotId = adnSlotId;
        this.appId = appId;
        this.appKey = appKey;
    }
}
