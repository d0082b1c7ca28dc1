// Stand-in for the ByteDance short-drama SDK's drama-home widget request (DJXWidgetDramaHomeParams),
// built by the app's VideoFragment: the detail settings, display settings and the delegate called
// when the user enters a drama. The stand-in makes no drama-home widget; it only holds these.
package com.bytedance.sdk.djx.params;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public final class DJXWidgetDramaHomeParams {
    public interface EnterDelegate {
        void onEnter(Context context, DJXDrama drama, int index);
    }

    public final DJXDramaDetailConfig detailConfig;
    boolean showBackBtn;
    int topOffset;
    boolean showChangeBtn;
    boolean showPageTitle;
    EnterDelegate enterDelegate;

    private DJXWidgetDramaHomeParams(DJXDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
    }

    public static DJXWidgetDramaHomeParams obtain(DJXDramaDetailConfig detailConfig) {
        return new DJXWidgetDramaHomeParams(detailConfig);
    }

    public DJXWidgetDramaHomeParams showBackBtn(boolean show) {
        showBackBtn = show;
        return this;
    }

    public DJXWidgetDramaHomeParams setTopOffset(int offset) {
        topOffset = offset;
        return this;
    }

    public DJXWidgetDramaHomeParams showChangeBtn(boolean show) {
        showChangeBtn = show;
        return this;
    }

    public DJXWidgetDramaHomeParams showPageTitle(boolean show) {
        showPageTitle = show;
        return this;
    }

    public DJXWidgetDramaHomeParams setEnterDelegate(EnterDelegate delegate) {
        enterDelegate = delegate;
        return this;
    }
}
