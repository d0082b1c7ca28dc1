// Stand-in for the ByteDance short-drama SDK's drama-home event (DJXDramaLog) that the app
// uploads through IDJXService.uploadDramaHomeLog.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

public final class DJXDramaLog {
    public enum DramaEvent { STAY_CATEGORY, ENTER_CATEGORY, APP_ACTIVATE, CLIENT_SHOW }

    final DramaEvent event;
    DJXDrama drama;

    private DJXDramaLog(DramaEvent event) {
        this.event = event;
    }

    public static DJXDramaLog obtain(DramaEvent event) {
        return new DJXDramaLog(event);
    }

    public void setDrama(DJXDrama drama) {
        this.drama = drama;
    }
}
