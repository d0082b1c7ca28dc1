/*
 * Hosts the short-drama player fragment and gates episode unlocking behind a rewarded video ad.
 * onCreate checks for a current drama, then loadDramaDetail waits for the SDK to start and adds
 * the player fragment, with an unlock listener. When an episode needs unlocking, unlockFlowStart
 * shows VideoUnlockDialog, and confirming it calls the SDK's unlock callback. When the SDK asks
 * for an ad through showCustomAd, requestRewardAd loads one and showRewardAd plays it. The flag
 * unlockSuccess, set in onRewardArrived and read in onAdClose, decides whether the reward is
 * reported back through the custom ad callback.
 */
package com.dorrovik.money.module.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityVideoDetailBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.module.detail.dialog.VideoUnlockDialog
import drama.DramaTracker
import logging.Logger

/**
 * 短剧详情
 */
class VideoDetailActivity : BaseActivity() {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this launch from a Context that is not an Activity, such as the
     * application context.
     */
    companion object Launcher {
        fun start(context: Context, currentDuration: Int) {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("KeyDramaCurrentDuration", currentDuration)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before loadDramaDetail runs, which needs its root for delayed retries
     * and its container id for the fragment.
     */
    private lateinit var viewBinding: ActivityVideoDetailBinding

    /**
     * Set to true after the first pass that gets past the start check, even when no widget was
     * created, so later calls add nothing.
     */
    private var widgetAdded = false
    /**
     * Created in loadDramaDetail and released in onDestroy; it stays null when no current drama
     * exists.
     */
    private var dramaWidget: IDJXWidget? = null

    /** 激励达成标记 */
    @Volatile
    private var unlockSuccess = false

    /** 日志标签 */
    private val classTarget: String = VideoDetailActivity::class.java.simpleName

    /**
     * One dialog instance is reused for every unlock round, so showVideoUnlockDialog must handle
     * the case where it is already added.
     */
    private val videoUnlockDialog by lazy {
        VideoUnlockDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityVideoDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Without a current drama there is nothing to play, so the page closes before the SDK is
        // touched.
        if (DramaTracker.currentDrama() == null) {
            finish()
            return
        }
        loadDramaDetail()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Frees the player widget together with the page; the null-safe call covers pages closed
        // before a widget existed.
        dramaWidget?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The screen stays on only while the page is in the foreground; runCatching swallows any
        // failure from the window call.
        runCatching { window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    override fun onResume() {
        super.onResume()
        runCatching { window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    /**
     * 构建激励广告槽位
     */
    private fun buildRewardAdSlot(): AdSlot {
        // Asks for a vertical ad that is muted through the mediation slot settings.
        val adSlot = AdSlot.Builder()
            .setCodeId("102488585")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot
                    .Builder()
                    .setMuted(true) //true静音，false不静音
                    .build()
            ).build()
        return adSlot
    }

    /**
     * 加载短剧详情
     *
     */
    private fun loadDramaDetail() {
        // This method re-posts itself, so a retry may fire after the page has closed and must stop
        // here.
        if (isFinishing || isDestroyed) {
            return
        }
        val startSuccess: Boolean = DJXSdk.isStartSuccess()
        if (!startSuccess) {
            // Polls every 200 ms until the SDK reports a successful start, with no retry limit.
            viewBinding.root.postDelayed({ loadDramaDetail() }, 200L)
            return
        }
        if (widgetAdded) {
            return
        }
        val drama = DramaTracker.currentDrama()
        // A null drama skips widget creation, and the later steps then add no fragment.
        drama?.let {
            // 短剧详情页配置
            val config = DJXDramaDetailConfig
                .obtain(
                    DJXDramaUnlockAdMode.MODE_SPECIFIC, 10,
                    object : IDJXDramaUnlockListener {
                        /** 拉取激励视频 & 展示激励视频 */
                        override fun showCustomAd(
                            drama: DJXDrama,
                            callback: IDJXDramaUnlockListener.CustomAdCallback
                        ) {
                            // Passes on the SDK's callback so that showRewardAd can report the
                            // ad's show and reward back to it.
                            requestRewardAd(callback)
                        }

                        override fun unlockFlowEnd(
                            drama: DJXDrama, unlockErrorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?,
                            params: Map<String, Any>?
                        ) {
                            // A null error status means the unlock succeeded, so the dialog is
                            // closed.
                            if (unlockErrorStatus == null) {
                                // 看激励广告解锁，隐藏激励伪弹框
                                videoUnlockDialog.dismissAllowingStateLoss()
                            }
                        }

                        override fun unlockFlowStart(
                            drama: DJXDrama, unlockCallback: IDJXDramaUnlockListener.UnlockCallback,
                            params: Map<String, Any>?
                        ) {
                            // Builds the unlock request for this drama using the ad unlock method;
                            // the other arguments are passed as given.
                            val info = DJXDramaUnlockInfo(
                                drama.id, 3,
                                DJXDramaUnlockMethod.METHOD_AD, false
                            )
                            // 看激励广告前，展示激励伪弹框挽留用户进行观看
                            showVideoUnlockDialog(info, unlockCallback)
                        }
                    }
                )
                .hideMore(false)
                // 隐藏解锁弹窗（IDJXDramaUnlockListener），改为 App 自行弹窗
                .hideRewardDialog(true)
                .hideCellularToast(true)
                .infiniteScrollEnabled(true)
            // 短剧详情列表底部偏移量
            config.bottomOffset = 0
            // 短剧名字位置调整
            config.scriptTipsTopMargin = 0;

            // Passing the drama's index opens the player at that episode rather than at the start.
            dramaWidget = DJXSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.obtain(drama.id, drama.index, config)
            )
        }

        dramaWidget?.let {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // replace keeps exactly one player fragment in the container, and
            // commitAllowingStateLoss lets a delayed retry commit even after state was saved.
            fragmentTransaction.replace(
                viewBinding.videoDetailContainer.id,
                it.fragment
            )
            fragmentTransaction.commitAllowingStateLoss()
        }
        widgetAdded = true
    }

    /**
     * 请求激励广告
     */
    private fun requestRewardAd(callback: IDJXDramaUnlockListener.CustomAdCallback) {
        // The loading indicator is cleared on every exit path: onError, the not-ready branch, or
        // after the ad is shown.
        showLoading("正在加载中...")
        val adNative = TTAdSdk.getAdManager().createAdNative(this)
        adNative.loadRewardVideoAd(buildRewardAdSlot(), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.log(
                    classTarget,
                    "激励视频广告请求失败: Code=$code, Message=${message ?: "Unknown"}"
                )

                hideLoading()
                CommonHelper.showToast("解锁广告加载失败，请您稍后再试~")
            }

            // A loaded ad is not shown yet; display waits for the cached callback that carries the
            // ad object.
            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                Logger.log(classTarget, "激励视频广告请求成功，等待广告素材缓存成功")
            }

            // Only the overload that receives the ad object drives display, so this one does
            // nothing.
            override fun onRewardVideoCached() {
                // Pass
            }

            override fun onRewardVideoCached(rewardVideoMedia: TTRewardVideoAd?) {
                Logger.log(classTarget, "激励视频广告素材缓存成功")

                // The ad must exist and report ready before it is shown; otherwise the user gets
                // the same failure toast as onError.
                if (rewardVideoMedia != null && rewardVideoMedia.mediationManager.isReady) {
                    showRewardAd(rewardVideoMedia, callback)
                } else {
                    hideLoading()
                    CommonHelper.showToast("解锁广告加载失败，请您稍后再试~")
                }
            }
        })
    }

    /**
     * 展示激励视频广告
     */
    fun showRewardAd(
        rewardVideoMedia: TTRewardVideoAd,
        callback: IDJXDramaUnlockListener.CustomAdCallback?
    ) {
        if (isFinishing) {
            return
        }
        // Reset before each show so that a reward from an earlier ad cannot unlock this round.
        unlockSuccess = false
        rewardVideoMedia.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClose() {
                Logger.log(classTarget, "激励视频广告关闭: UnlockSuccess=${unlockSuccess}")

                // The reward is reported only when the ad closes, so the dialog is dismissed and
                // the SDK notified after the user leaves the ad.
                if (!unlockSuccess) {
                    CommonHelper.showToast("完整观看视频才能获得解锁机会~")
                } else {
                    // 激励达成后主动关闭伪弹窗
                    videoUnlockDialog.dismissAllowingStateLoss()
                    callback?.onRewardVerify(DJXRewardAdResult(true))
                }
            }

            override fun onAdShow() {
                // The slot id and eCPM are read at show time; a null eCPM is sent to onShow as an
                // empty string.
                val adSlotId: String? = rewardVideoMedia.mediationManager?.showEcpm?.slotId
                Logger.log(classTarget, "激励视频广告展现: SlotId=${adSlotId}")

                val adECPM: String? = rewardVideoMedia.mediationManager?.showEcpm?.ecpm
                Logger.log(classTarget, "激励视频广告展现: SlotECPM=${adECPM}")

                callback?.onShow(adECPM ?: "")
            }

            override fun onAdVideoBarClick() {
                Logger.log(classTarget, "激励视频广告点击")
            }

            override fun onRewardArrived(rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // Stores the verify result of the latest reward event, which onAdClose reads.
                unlockSuccess = rewardVerify
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                // Pass
            }

            override fun onSkippedVideo() {
                Logger.log(classTarget, "激励视频广告跳过播放")
            }

            override fun onVideoComplete() {
                Logger.log(classTarget, "激励视频广告视频播放完成")
            }

            override fun onVideoError() {
                Logger.log(classTarget, "激励视频广告视频播放失败")
            }
        })
        // The loading indicator is hidden right after the show call, once the ad has taken over
        // the screen.
        rewardVideoMedia.showRewardVideoAd(this)
        hideLoading()
    }

    /**
     * 短剧解锁
     */
    private fun showVideoUnlockDialog(
        dramaUnlockInfo: DJXDramaUnlockInfo,
        unlockCallback: IDJXDramaUnlockListener.UnlockCallback
    ) {
        if (isFinishing) {
            return
        }
        // The listener is replaced on each call so it holds this round's unlock info and callback;
        // declining closes the whole page.
        videoUnlockDialog.setOnResultListener { isUnLock ->
            if (isUnLock) {
                unlockCallback.onConfirm(dramaUnlockInfo)
            } else {
                // 关闭页面
                finish()
            }
        }
        videoUnlockDialog.setUnlockType(3)
        // An already added dialog only has showsDialog set, which avoids adding the same fragment
        // a second time.
        if (videoUnlockDialog.isAdded) {
            videoUnlockDialog.showsDialog = true
        } else {
            videoUnlockDialog.show(supportFragmentManager, "VideoUnlockDialog")
        }
    }

}
