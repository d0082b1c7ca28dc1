// Stand-in for the ByteDance short-drama SDK's detail widget request (DJXWidgetDramaDetailParams):
// the drama id, the episode to start at, the detail settings and where the user came from.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public final class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom { DEFAULT, DRAMA_HOME }

    public final long id;
    public final int index;
    public final DJXDramaDetailConfig config;
    public DJXDramaEnterFrom enterFrom = DJXDramaEnterFrom.DEFAULT;

    private DJXWidgetDramaDetailParams(long id, int index, DJXDramaDetailConfig config) {
        this.id = id;
        this.index = index;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(long id, int index, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(id, index, config);
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }
}
