// Stand-in for the ByteDance short-drama SDK's answer base (BaseResult), which the first commit's
// EpisodeStatusData extends: the answer's payload (none in the stand-in).
package com.bytedance.sdk.djx.proguard.al;

public class BaseResult {
    protected Object data;

    public Object getData() {
        return data;
    }
}
