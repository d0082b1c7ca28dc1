// Stand-in for a loaded ByteDance splash ad (CSJSplashAd). Its view is a plain full-size "广告"
// panel. Once the view is on screen it reports onSplashAdShow, a tap on it reports
// onSplashAdClick, and after SHOW_MILLIS on screen it closes with onSplashAdClose(ad, CLOSE_TIME_OVER).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The panel has no skip button or countdown, unlike the SDK's splash ad, so the only close it
 * reports is the timed one; a view attached again after its first showing reports nothing and
 * never closes itself.
 */
public final class CSJSplashAd {
    public static final long SHOW_MILLIS = 3000L;
    public static final int CLOSE_TIME_OVER = 1;

    private final TextView view;
    private final MediationManager mediationManager;
    private SplashAdListener listener;
    private final Runnable close = this::close;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, String codeId) {
        mediationManager = new MediationManager(codeId);
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(33, 97, 140));
        view.setTextColor(Color.WHITE);
        view.setTextSize(24f);
        view.setText("广告");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mediationManager.isReady()) return;
                mediationManager.shown();
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                v.postDelayed(close, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(close);
            }
        });
    }

    private void close() {
        if (listener != null) listener.onSplashAdClose(this, CLOSE_TIME_OVER);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }
}
