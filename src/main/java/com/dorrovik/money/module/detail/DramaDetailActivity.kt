/*
 * Shows a short-drama detail player from the DJX SDK and unlocks locked episodes through a
 * rewarded video ad. Callers pass the drama and its entry source through companion statics,
 * usually via start. onCreate closes the activity when no drama is set; otherwise setupDramaDetail
 * waits for the SDK, builds the widget and places its fragment in the container. The SDK's unlock
 * listener opens DramaUnlockDialog and sends custom ad requests to showRewardAd, which AdLimitGate
 * controls. RewardAdListener stores the reward result on the activity, and when the ad closes with
 * a reward it tells the SDK callback that the unlock succeeded.
 */
package com.dorrovik.money.module.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams.DJXDramaEnterFrom
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityDramaDetailBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.module.detail.dialog.DramaUnlockDialog
import app.util.Logger
import adlimit.AdLimitGate

class DramaDetailActivity : BaseActivity() {
    private var dramaWidget: IDJXWidget? = null

    /**
     * Reset to false before each ad is shown, then set by onRewardArrived and read in onAdClose.
     * Volatile makes a write from one thread visible to a read on another.
     */
    @Volatile
    private var unlockSuccess: Boolean = false
    private val className = DramaDetailActivity::class.java.simpleName

    private val binding by lazy { ActivityDramaDetailBinding.inflate(layoutInflater) }

    private val dramaUnlockDialog by lazy { DramaUnlockDialog() }


    companion object {
        /**
         * These statics outlive any activity instance. A launch that skips setCurrentDrama reuses
         * whatever drama was set last, and onCreate finishes only while this is still null.
         */
        private var currentDrama: DJXDrama? = null
        private var enterFrom: DJXDramaEnterFrom = DJXDramaEnterFrom.DEFAULT


        fun setEnterFrom(enterFrom: DJXDramaEnterFrom) {
            Companion.enterFrom = enterFrom
        }

        fun setCurrentDrama(drama: DJXDrama?) {
            currentDrama = drama
        }

        /**
         * 简单的启动方法
         */
        fun start(context: android.content.Context, drama: DJXDrama) {
            // 通过静态变量传递剧目
            setEnterFrom(DJXDramaEnterFrom.DRAMA_HOME)
            setCurrentDrama(drama)
            val intent = android.content.Intent(context, DramaDetailActivity::class.java)
            // NEW_TASK lets start be called with a non-activity context, such as the application
            // context, without the launch throwing.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 检查是否有有效的剧目
        if (currentDrama == null) {
            // With no drama there is nothing to build, so the screen closes before any SDK setup.
            finish()
            return
        }
        setupDramaDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe because the widget is never created when onCreate finished early or the SDK
        // never started.
        dramaWidget?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // runCatching swallows any exception from the window call. Together with onResume, this
        // keeps the screen on only while the activity is in the foreground.
        runCatching { window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        runCatching { window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    /**
     * A new slot is built for every ad request: vertical orientation, with mediation playback
     * muted.
     */
    private fun createAdSlot(): AdSlot {
        return AdSlot.Builder()
            // 此处放置自身申请的广告位ID
            .setCodeId("YOUR_REWARD_AD_CODE_ID")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                .setMuted(true).build()
            ).build()
    }

    private var contentLoaded = false

    private fun setupDramaDetail() {
        // SDK 未启动成功时稍后重试
        if (!DJXSdk.isStartSuccess()) {
            // Polls every 200 ms with no limit on attempts until the SDK reports a successful
            // start. Each retry calls this method again.
            binding.root.postDelayed({ setupDramaDetail() }, 200)
            return
        }
        // Stops the widget and fragment from being created a second time if this runs again after
        // content was already set up.
        if (contentLoaded) return
        // 从静态变量获取剧目
        currentDrama?.let { drama ->
            val unlockConfig = DJXDramaDetailConfig.obtain(

                DJXDramaUnlockAdMode.MODE_SPECIFIC,
                6,
                object : IDJXDramaUnlockListener {
                    // The SDK's callback is passed through so the ad flow can later report onShow
                    // and onRewardVerify on it.
                    override fun showCustomAd(
                        drama: DJXDrama,
                        callback: IDJXDramaUnlockListener.CustomAdCallback
                    ) {
                        showRewardAd(callback)
                    }

                    override fun unlockFlowEnd(
                        drama: DJXDrama,
                        unlockErrorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?,
                        params: Map<String, Any>?
                    ) {
                        // Only a flow that ends with no error status closes the dialog. After an
                        // error the dialog stays open.
                        if (unlockErrorStatus == null) dramaUnlockDialog.dismissAllowingStateLoss()
                    }

                    override fun unlockFlowStart(
                        drama: DJXDrama,
                        unlockCallback: IDJXDramaUnlockListener.UnlockCallback,
                        params: Map<String, Any>?
                    ) {
                        // The unlock info passed to onConfirm uses the ad method and the same
                        // count that the dialog is given in showVideoUnlockDialog.
                        showVideoUnlockDialog(
                            DJXDramaUnlockInfo(
                                drama.id,
                                3,
                                DJXDramaUnlockMethod.METHOD_AD,
                                false
                            ), unlockCallback
                        )
                    }
                })
                .hideMore(true)
                .hideRewardDialog(true)
                .hideCellularToast(true)
                .infiniteScrollEnabled(true)
            unlockConfig.icpTipsBottomMargin = 10
            unlockConfig.bottomOffset = 0
            unlockConfig.scriptTipsTopMargin = 10
            unlockConfig.hideLikeButton(true)
            unlockConfig.hideFavorButton(true)
            // Built only inside the let block. If currentDrama is null here, dramaWidget stays
            // null, yet contentLoaded is still set to true below.
            dramaWidget = DJXSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.obtain(drama.id, drama.index, unlockConfig)
                    .from(enterFrom)
            )
        }
        dramaWidget?.let { widget ->
            val fragment = supportFragmentManager.beginTransaction()
            fragment.replace(binding.dramaDetailContainer.id, widget.fragment)
            // Allowing state loss means a commit from a delayed retry after onSaveInstanceState
            // does not throw, although the transaction may then be lost.
            fragment.commitAllowingStateLoss()
        }
        contentLoaded = true
    }
    
    /**
     * The same lazily created dialog is reused on every call. Each call replaces its callback, so
     * only the latest unlockCallback is used. Declining in the dialog closes the whole activity.
     */
    private fun showVideoUnlockDialog(dramaUnlockInfo: DJXDramaUnlockInfo?, unlockCallback: IDJXDramaUnlockListener.UnlockCallback?) {
        if (isFinishing) return
        dramaUnlockDialog.setUnlockCallback { clickUnlock: Boolean ->
            if (clickUnlock) {
                unlockCallback?.onConfirm(dramaUnlockInfo)
            } else {
                finish()
            }
        }
        dramaUnlockDialog.setUnlockCount(3)
        // A dialog that is already added is only marked to show again, which avoids adding the
        // fragment a second time.
        if (dramaUnlockDialog.isAdded) {
            dramaUnlockDialog.showsDialog = true
        } else {
            dramaUnlockDialog.show(supportFragmentManager, "DramaUnlockDialog")
        }
    }

    private fun showRewardAd(callback: IDJXDramaUnlockListener.CustomAdCallback?) {
        // Once the unlock limit is reached, the episode is reported as rewarded at once, with no
        // ad shown.
        if (AdLimitGate.isUnlockLimitReached()) {
            CommonHelper.showToast("广告解锁次数已超限，自动解锁剧集~")
            callback?.onRewardVerify(DJXRewardAdResult(true))
            return
        }
        // When AdLimitGate refuses, only a toast appears and the SDK callback is never called.
        if (AdLimitGate.canShowAd()) {
            showLoadingDialog("正在加载中...")
            val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)
            adNativeLoader.loadRewardVideoAd(
                createAdSlot(),
                object : TTAdNative.RewardVideoAdListener {
                    // A load failure closes the loading dialog and shows a toast. The callback
                    // gets nothing, so the episode stays locked.
                    override fun onError(code: Int, message: String?) {
                        Logger.log(
                            className,
                            "激励视频广告请求失败: Code=${code}, Message=${message ?: "Unknown"}"
                        )
                        dismissLoadingDialog()
                        CommonHelper.showToast("解锁广告加载失败，请您稍后再试~")
                    }

                    // Loading alone does not show the ad. Showing waits for the cached callback
                    // below.
                    override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                        Logger.log(className, "激励视频广告请求成功，等待广告素材缓存成功")
                    }

                    override fun onRewardVideoCached() {
                    }

                    override fun onRewardVideoCached(rewardVideoMedia: TTRewardVideoAd?) {
                        Logger.log(className, "激励视频广告素材缓存成功")
                        // The ad is shown only when it is non-null and its mediation manager
                        // reports ready. Otherwise the flow ends the same way as a load error.
                        if (rewardVideoMedia != null && rewardVideoMedia.mediationManager.isReady)
                            showRewardVideo(rewardVideoMedia, callback)
                        else {
                            dismissLoadingDialog()
                            CommonHelper.showToast("解锁广告加载失败，请您稍后再试~")
                        }
                    }
                }
            )
        } else {
            CommonHelper.showToast("广告展示间隔较短，请稍后再试~")
        }
    }

    private fun showRewardVideo(rewardVideoMedia: TTRewardVideoAd, callback: IDJXDramaUnlockListener.CustomAdCallback?) {
        if (isFinishing) return
        // Clears any earlier ad's reward so it cannot unlock this one.
        unlockSuccess = false
        rewardVideoMedia.setRewardAdInteractionListener(RewardAdListener(rewardVideoMedia, this, callback))
        rewardVideoMedia.showRewardVideoAd(this)
        // The loading dialog is closed only after the show call, so it covers the gap between
        // caching and display.
        dismissLoadingDialog()
    }


    /**
     * Keeps a reference to the activity so it can read and write unlockSuccess and close the
     * unlock dialog when the ad ends.
     */
    internal class RewardAdListener(private val ad: TTRewardVideoAd, private val activity: DramaDetailActivity, private val callback: IDJXDramaUnlockListener.CustomAdCallback?) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdVideoBarClick() {
            Logger.log(
                activity.className,
                "激励视频广告点击"
            )
        }

        override fun onAdClose() {
            Logger.log(
                activity.className,
                "激励视频广告关闭: UnlockSuccess=${activity.unlockSuccess}"
            )
            // The reward is granted only if onRewardArrived reported true before the close.
            // Closing early leaves the episode locked.
            if (!activity.unlockSuccess) {
                CommonHelper.showToast("完整观看视频才能获得解锁机会~")
            } else {
                activity.dramaUnlockDialog.dismissAllowingStateLoss()
                // Closes the dialog, reports success to the SDK, then counts the unlock toward
                // AdLimitGate's limit.
                callback?.onRewardVerify(DJXRewardAdResult(true))
                AdLimitGate.recordUnlock()
            }
        }

        override fun onVideoComplete() {
            Logger.log(
                activity.className,
                "激励视频广告视频播放完成"
            )
        }

        override fun onVideoError() {
            Logger.log(
                activity.className,
                "激励视频广告视频播放失败"
            )
        }

        /**
         * Left empty: the reward result comes from onRewardArrived instead.
         */
        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            code: Int,
            msg: String?
        ) {

        }

        override fun onRewardArrived(rewardVerify: Boolean, rewardType: Int, bundle: Bundle?) {
            activity.unlockSuccess = rewardVerify
        }

        override fun onSkippedVideo() {
            Logger.log(
                activity.className,
                "激励视频广告跳过播放"
            )
        }

        override fun onAdShow() {
            // Falls back to an empty string when the mediation manager or its eCPM info is null.
            val eCPM = ad.mediationManager?.showEcpm?.ecpm ?: ""
            Logger.log(
                activity.className,
                "激励视频广告展示: eCPM=${eCPM}"
            )
            // Every show is recorded with AdLimitGate, which canShowAd then uses to space out
            // later ads.
            AdLimitGate.recordAdShow()
            callback?.onShow(eCPM)
        }

    }

}
