// Stand-in for the ByteDance short-drama SDK's entry point (com.bytedance.sdk.djx.DJXSdk): a plain
// replacement written from the app's calls. init stores the settings, start succeeds once init
// was called, service() answers drama requests from the stand-in's own small catalogue
// (DramaService), and factory() makes the drama detail widget (DramaDetailWidget).
package com.bytedance.sdk.djx;

import android.app.Application;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public final class DJXSdk {
    public static final int CODE_NOT_STARTED = 1001;

    private static Application application;
    private static String settingsName;
    private static DJXSdkConfig config;
    private static volatile boolean started;
    private static final Factory FACTORY = new Factory();

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    /** Makes the SDK's widgets. */
    public static final class Factory {
        private Factory() {
        }

        /** The detail widget of the drama params.id, or null while not started or for an unknown id. */
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            DJXDrama drama = started ? DramaService.INSTANCE.find(params.id) : null;
            return drama == null ? null : DramaDetailWidget.of(drama, params);
        }
    }

    private DJXSdk() {
    }

    public static synchronized void init(Application application, String settingsName, DJXSdkConfig config) {
        DJXSdk.application = application;
        DJXSdk.settingsName = settingsName;
        DJXSdk.config = config;
    }

    public static void start(StartListener listener) {
        synchronized (DJXSdk.class) {
            started = application != null && config != null;
        }
        if (started) listener.onStartComplete(true, "started", null);
        else listener.onStartComplete(false, "DJXSdk.init must be called before start",
                new DJXError(CODE_NOT_STARTED, "not initialised"));
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return DramaService.INSTANCE;
    }

    public static Factory factory() {
        return FACTORY;
    }
}
