// Stand-in for a loaded ByteDance reward video (TTRewardVideoAd). showRewardVideoAd opens a plain
// full-screen "激励视频" dialog over the activity and reports onAdShow. The video then "plays" for
// PLAY_MILLIS: played to the end it reports onVideoComplete, onRewardVerify(true, ...),
// onRewardArrived(true, ...) and onAdClose; a tap on it (or Back) closes it early with
// onSkippedVideo and onAdClose, and no reward. An ad shows once.
// Test hooks: TTRewardVideoAd.finishPlaying() plays the showing ad to its end at once, and
// TTRewardVideoAd.closeEarly() closes it before the end; each returns false when no ad is showing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class TTRewardVideoAd {
    public static final long PLAY_MILLIS = 15000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTRewardVideoAd showing;

    private final MediationManager mediationManager;
    private RewardAdInteractionListener listener;
    private Dialog panel;
    private final Runnable playedToEnd = () -> end(true);

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        mediationManager = new MediationManager(codeId);
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (!mediationManager.isReady()) return;
        mediationManager.shown();
        showing = this;
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        text.setText("激励视频播放中 · 点击关闭");
        text.setOnClickListener(v -> end(false));
        panel = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        panel.setContentView(text);
        panel.setOnCancelListener(d -> end(false));
        panel.show();
        MAIN.postDelayed(playedToEnd, PLAY_MILLIS);
        if (listener != null) listener.onAdShow();
    }

    private void end(boolean rewarded) {
        if (showing != this) return;
        showing = null;
        MAIN.removeCallbacks(playedToEnd);
        Activity owner = panel.getOwnerActivity();
        if (panel.isShowing() && owner != null && !owner.isDestroyed()) panel.dismiss();
        if (listener == null) return;
        if (rewarded) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, null, 0, null);
            listener.onRewardArrived(true, 0, null);
        } else {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }

    /** Test hook: plays the showing ad to its end now; false when no ad is showing. */
    public static boolean finishPlaying() {
        TTRewardVideoAd ad = showing;
        if (ad == null) return false;
        ad.end(true);
        return true;
    }

    /** Test hook: closes the showing ad before its end, without reward; false when none is showing. */
    public static boolean closeEarly() {
        TTRewardVideoAd ad = showing;
        if (ad == null) return false;
        ad.end(false);
        return true;
    }
}
