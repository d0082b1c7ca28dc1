// Stand-in for the ByteDance short-drama SDK's drama detail widget (what
// DJXSdk.factory().createDramaDetail returns), itself the fragment it shows: a plain panel that
// "plays" the drama's episodes in order from the index asked for, showing the title and "第N集".
// Each episode plays for EPISODE_MILLIS, then the next starts; a tap moves on at once. Each
// episode played is recorded in the watch history. Episodes past the config's free count are
// locked: the widget calls the app's unlockFlowStart; on the app's onConfirm it calls
// showCustomAd; a verified DJXRewardAdResult unlocks the info's count of episodes from the locked
// one, ends the flow (unlockFlowEnd with no error) and plays on. A cancelled or missing confirm,
// or an unverified result, ends the flow with an error status and the episode stays locked.
// Unlocks last while the widget does. The widget has no reward dialog of its own and ignores the
// config's display settings.
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public final class DramaDetailWidget extends Fragment implements IDJXWidget {
    public static final long EPISODE_MILLIS = 10000L;

    private DJXDrama drama;
    private DJXDramaDetailConfig config;
    private int episode;
    private int playableTo;
    private boolean locked;
    private TextView screen;
    private final Runnable playNext = () -> play(episode + 1);

    /** For the fragment manager; a widget restored this way has no drama and shows nothing. */
    public DramaDetailWidget() {
    }

    static DramaDetailWidget of(DJXDrama drama, DJXWidgetDramaDetailParams params) {
        DramaDetailWidget widget = new DramaDetailWidget();
        widget.drama = drama;
        widget.config = params.config;
        widget.episode = Math.max(1, params.index);
        widget.playableTo = params.config.freeCount;
        return widget;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        screen = new TextView(requireContext());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.rgb(20, 20, 20));
        screen.setTextColor(Color.WHITE);
        screen.setTextSize(20f);
        screen.setOnClickListener(v -> {
            if (!locked) play(episode + 1);
        });
        return screen;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        if (drama != null) play(episode);
    }

    @Override
    public void onDestroyView() {
        destroy();
        screen = null;
        super.onDestroyView();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void destroy() {
        if (screen != null) screen.removeCallbacks(playNext);
    }

    private void play(int next) {
        destroy();
        if (screen == null) return;
        if (next > drama.total) {
            screen.setText(drama.title + "\n全剧终");
            return;
        }
        episode = next;
        locked = episode > playableTo;
        screen.setText(drama.title + "\n第" + episode + "集" + (locked ? "（待解锁）" : ""));
        if (locked) {
            if (config.listener != null) config.listener.unlockFlowStart(DramaService.at(drama, episode), this::confirm, null);
            return;
        }
        DramaService.INSTANCE.recordHistory(drama, episode);
        screen.postDelayed(playNext, EPISODE_MILLIS);
    }

    private void confirm(DJXDramaUnlockInfo info) {
        if (!locked) return;
        IDJXDramaUnlockListener listener = config.listener;
        if (info == null || info.cancelled) {
            listener.unlockFlowEnd(DramaService.at(drama, episode), IDJXDramaUnlockListener.UnlockErrorStatus.CANCELLED, null);
            return;
        }
        listener.showCustomAd(DramaService.at(drama, episode), new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String ecpm) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult result) {
                rewarded(result != null && result.verified, info.count);
            }
        });
    }

    private void rewarded(boolean verified, int count) {
        if (!locked) return;
        IDJXDramaUnlockListener listener = config.listener;
        if (!verified) {
            listener.unlockFlowEnd(DramaService.at(drama, episode), IDJXDramaUnlockListener.UnlockErrorStatus.NOT_REWARDED, null);
            return;
        }
        playableTo = Math.max(playableTo, episode + Math.max(1, count) - 1);
        listener.unlockFlowEnd(DramaService.at(drama, episode), null, null);
        play(episode);
    }
}
