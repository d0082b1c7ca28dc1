// Stand-in for the ByteDance short-drama SDK's privacy controller (IDJXPrivacyController): the app
// overrides each of these to say what device data the SDK may use. The stand-in collects none.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public abstract boolean isCanUseAndroidId();

    public abstract String getAndroidId();

    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseOAID();

    public abstract boolean isCanUseMac();

    public abstract boolean isCanUseICCID();

    public abstract boolean isCanUseSerialNumber();

    public abstract boolean isTeenagerMode();

    public abstract boolean isCanUseGAID();

    public abstract boolean isCanUseOperatorInfo();

    public abstract String getImsi();
}
