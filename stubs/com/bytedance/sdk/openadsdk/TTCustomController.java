// Stand-in for the ByteDance ad SDK's privacy controller (TTCustomController): the app overrides
// each of these to say what device data the ad SDK may use. The stand-in collects none.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public abstract class TTCustomController {
    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean alist();

    public abstract MediationPrivacyConfig getMediationPrivacyConfig();

    public abstract TTLocation getTTLocation();

    public abstract String getDevOaid();

    public abstract String getDevImei();

    public abstract String getMacAddress();

    public abstract String getAndroidId();
}
