/*
 * Drives one ad position request across third-party ad platforms and reports a single result to
 * IMobMediaCallback. handlePositionConfig starts the Bidding flow group, whose code bits are all
 * requested at once, and then walks the groups in executeFlowGroupConfigs one at a time as a
 * waterfall. The waterfall moves to the next group when every code bit of a group fails or the
 * group's timeout fires. Each code bit request goes through the subclass's handleMediaRequest on a
 * loader thread, and its result comes back through synchronized success and failure handlers that
 * branch on the flow group type. Results not used at once wait in an eCPM-ordered queue, are
 * compared when a waterfall group succeeds or the waterfall runs out, and are moved to
 * MobCodeBitCacheManager after the callback. invokedMediaRequestCallback marks that the position
 * has answered; later results are then cached or told they lost the bid.
 */
package com.dorrovik.mob.basic.dispatcher.loader

import android.app.Activity
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedReason
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedType
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData
import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.helper.MobMediaFlowGroupHelper
import com.dorrovik.mob.basic.dispatcher.helper.MobMediaThreadPoolHelper
import com.dorrovik.mob.basic.dispatcher.manager.MobCodeBitCacheManager
import com.dorrovik.mob.basic.dispatcher.wrapper.MobMediaResultProxy
import com.dorrovik.mob.basic.helper.removeHandleCallback
import com.dorrovik.mob.basic.helper.runBackgroundThread
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.helper.runMainThreadDelay
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.IMob
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue

/**
 * Subclasses supply only handleMediaRequest; everything else here is shared. Results of type T are
 * cast to IMob throughout, so T values passed to the result callbacks must implement IMob, or the
 * casts throw ClassCastException. One instance serves one position request: the flow group queue
 * is consumed by poll, and the callback flag is never cleared.
 */
abstract class MobMediaLoader<T>(
    internal val activity: Activity,
    private val mobPositionLog: MobPositionLog,
    val mobPositionConfig: MobPositionConfig,
    private val iMobMediaCallback: IMobMediaCallback<T>
) {

    /**
     * Log tag. It is the base class's simple name, so every subclass logs under the same tag.
     */
    private val classTarget: String = MobMediaLoader::class.java.simpleName

    // 广告位策略组价格
    var flowGroupStartPrice = 0

    // 非竞价策略组
    val executeFlowGroupConfigs by lazy { ConcurrentLinkedQueue<MobFlowGroupConfig>() }

    // 竞价策略组
    var biddingFlowGroupConfig: MobFlowGroupConfig? = null

    // 是否等待竞价结果，当前广告位没有任何流量被轮询时，直接参与竞价
    private var waitBiddingRequestResult = false

    // 请求缓存数据
    private var codeBitRequestParams: CodeBitRequestParams? = null

    // 代码位请求返回结果缓存，按eCPM从高到低排序
    private val codeBitRequestResultCache by lazy {
        // The comparator puts the higher eCPM first: comparing 500 with 300 gives 300 - 500 =
        // -200, so 500 is the head and poll returns it. The 10 is only the initial capacity; the
        // queue grows as needed. Its iterator, unlike poll, follows no eCPM order.
        PriorityBlockingQueue<IMob>(10) { o1, o2 -> o2.ECPM - o1.ECPM }
    }

    // 保价流量策略组失败的配置
    private val failedInsuredFlowGroupConfigCache by lazy { hashSetOf<String>() }

    // 最后一次请求的保价流量策略组
    private var lastInsuredFlowGroupConfig: MobFlowGroupConfig? = null

    // 是否已执行回调
    @Volatile
    private var invokedMediaRequestCallback = false

    // 记录回调时的价格，回调后返回的请求结果会读取
    @Volatile
    private var invokedMediaPrice = 0

    // 竞价配置校验信息
    private var biddingConfigValidity = false

    // 记录竞价流量组策略任务数量以及返回数量
    private var biddingConfigChildSize = 0
    /**
     * Counts Bidding code bits that failed. When the count reaches biddingConfigChildSize, the
     * Bidding group is finished.
     */
    private var biddingConfigResponseCount = 0
    /**
     * Set once the Bidding group is settled, either by a success or by all its code bits failing.
     * After that, further Bidding failures are ignored, and an exhausted waterfall no longer waits
     * for Bidding.
     */
    private var biddingConfigRequestState = false

    // 记录保价流量组策略信息
    private var insuredFlowGroupConfigSize = 0
    /**
     * Counts failures, plus the winning success, for the current waterfall group. It is reset for
     * each group and compared with insuredFlowGroupConfigSize.
     */
    private var insuredFlowGroupConfigResultCount = 0
    /**
     * True once the current waterfall group has delivered a result. It makes the group's timeout
     * and its later failures do nothing.
     */
    private var insuredFlowGroupConfigResult = false

    // 定时检查是否竞价流量组返回了结果
    private var checkBiddingFlowGroupResultRunnable: Runnable? = null
    /**
     * Kept so the pending timeout can be removed from the main-thread queue once its group settles
     * early.
     */
    private var checkInsuredFlowGroupResultRunnable: Runnable? = null

//-----------------------------------------------------------
// 子类重写方法: 交给子类处理相关三方广告平台的接口
//-----------------------------------------------------------

    abstract fun handleMediaRequest(
        iPlatform: IPlatform,
        mediaRequestParams: MediaRequestParams<T>
    )

//-----------------------------------------------------------
// 参数配置，配置各流量请求是否需要执行
//-----------------------------------------------------------

    fun handlePositionConfig(codeBitRequestParams: CodeBitRequestParams) {
        // The params are kept for later waterfall steps. The position log records
        // flowGroupStartPrice as the request price.
        this.codeBitRequestParams = codeBitRequestParams
        mobPositionLog.mobRequestPrice = flowGroupStartPrice

        // Bidding counts only if the group exists and its own checkParamsValidity passes.
        biddingConfigValidity = checkBiddingFlowGroupValidity()

        // With no valid Bidding group and no waterfall group, nothing can run, so the position
        // fails at once with code 10001.
        if (!biddingConfigValidity && executeFlowGroupConfigs.isEmpty()) {
            invokeMediaRequestFailed(
                10001,
                "聚合广告位可执行策略配置异常: PositionId=${mobPositionConfig.positionId}"
            )
            return
        }

        // With no waterfall groups, a Bidding result is itself the answer. Bidding successes then
        // go straight to the callback instead of into the result queue.
        waitBiddingRequestResult = executeFlowGroupConfigs.isEmpty()

        // Bidding is started before the waterfall, so its requests run alongside the waterfall
        // steps.
        if (biddingConfigValidity) {
            biddingFlowGroupConfig?.run {
                executeBiddingFlowGroupConfig(this, codeBitRequestParams)
            }
        }

        if (executeFlowGroupConfigs.isNotEmpty()) {
            handleInsuredFlowGroupConfigs(codeBitRequestParams)
        }
    }

//-----------------------------------------------------------
// 竞价流量组策略相关方法
//-----------------------------------------------------------

    // 检测竞价流量是否存在缓存
    private fun checkBiddingCodeBitConfigCache(mobCodeBitConfig: MobCodeBitConfig): Boolean {
        // After the position callback, cached Bidding results stay in the code-bit cache.
        if (invokedMediaRequestCallback) {
            return true
        }
        // A cache hit is marked as served from cache and then takes the same path as a live
        // Bidding success.
        val resultCache: T? = MobCodeBitCacheManager.checkCodeBitMediaCache(mobCodeBitConfig)?.apply {
            this.responseFromCache = true
            MobMediaLogger.i(classTarget, "从缓存中获取到Bidding流量策略的广告缓存: CodeBitKey=${this.mobCodeBitConfig?.key}")
        } as? T

        if (resultCache == null) {
            return false
        }

        handleBiddingCodeBitRequestSuccess(resultCache)
        return true
    }

    // 处理竞价策略组请求结果
    private fun checkBiddingFlowGroupConfigResult(mobFlowGroupConfig: MobFlowGroupConfig) {
        MobMediaLogger.v(
            classTarget,
            "定时检查Bidding流量策略请求结果: CacheCount=${codeBitRequestResultCache.size}"
        )

        // Runs from the Bidding timeout on the main thread. The queue's iterator does not follow
        // eCPM order, so this picks the first Bidding result in iteration order, not necessarily
        // the highest priced one.
        val resultCacheMedia = codeBitRequestResultCache.firstOrNull {
            it.mobFlowGroupConfig?.flowGroupType == "Bidding"
        }

        // While the waterfall is still running, the timeout does nothing. The end of the waterfall
        // will compare the queued results or wait for Bidding.
        if (!waitBiddingRequestResult) {
            return
        }

        // In the waiting case, a queued Bidding result answers the position; with none queued, the
        // position fails with 10002.
        if (resultCacheMedia != null) {
            codeBitRequestResultCache.remove(resultCacheMedia)
            MobMediaLogger.i(
                classTarget,
                "从Bidding流量策略请求结果中获取到广告: CodeBitKey=${resultCacheMedia.mobCodeBitConfig?.key}, FlowGroupKey=${mobFlowGroupConfig.key}"
            )
            invokeMediaRequestSuccess(resultCacheMedia as T)
            return
        }

        invokeMediaRequestFailed(
            10002,
            "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionId=${mobPositionConfig.positionId}"
        )
    }

    // 校验竞价流量组配置是否有效
    private fun checkBiddingFlowGroupValidity() = biddingFlowGroupConfig?.checkParamsValidity() ?: false

    // 执行竞价流量组策略
    private fun executeBiddingFlowGroupConfig(
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // A timeout of zero or less schedules no check. The Bidding outcome is then settled only
        // by a success or by every code bit failing.
        if (mobPositionConfig.flowGroupRequestTimeout > 0) {
            MobMediaLogger.v(
                classTarget,
                "添加Bidding流量策略请求结果定时检测: FlowGroupTimeout=${mobPositionConfig.flowGroupRequestTimeout}毫秒"
            )
            Runnable { checkBiddingFlowGroupConfigResult(mobFlowGroupConfig) }.apply {
                checkBiddingFlowGroupResultRunnable = this
                runMainThreadDelay(mobPositionConfig.flowGroupRequestTimeout.toLong(), this)
            }

        }

        // Counters are reset before requests start, so responses from loader threads count against
        // this run. Example: with three code bits of which one is served from cache, the cache hit
        // sets biddingConfigRequestState, and later failures of the other two are ignored.
        biddingConfigChildSize = mobFlowGroupConfig.codeBitConfigList.size
        biddingConfigRequestState = false
        biddingConfigResponseCount = 0
        // return@codeBit only moves on to the next code bit; cached or skipped code bits send no
        // request.
        mobFlowGroupConfig.codeBitConfigList.forEach codeBit@{
            if (checkBiddingCodeBitConfigCache(it)) {
                return@codeBit
            }
            executeCodeBitConfigRequest(it, mobFlowGroupConfig, codeBitRequestParams)
        }
    }

//-----------------------------------------------------------
// 代码位相关方法，执行代码位
//-----------------------------------------------------------

    // 执行代码位请求
    private fun executeCodeBitConfigRequest(
        mobCodeBitConfig: MobCodeBitConfig,
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // 记录该数据
        mobCodeBitConfig.mobCodeBitLog = MobCodeBitLog(
            mobCodeBitConfig,
            mobPositionConfig,
            mobPositionLog.mobRequestId
        )

        // A platform name missing from MobMediaConstants.platforms is logged with 20001 and
        // treated as a failed code bit, so its flow group's failure count still advances.
        if (!MobMediaConstants.platforms.containsKey(mobCodeBitConfig.codeBitPlatform)) {
            mobCodeBitConfig.mobCodeBitLog?.insertCodeBitRequestFailed(
                20001,
                ""
            )
            handleCodeBitConfigRequestFailed(
                mobCodeBitConfig,
                mobFlowGroupConfig,
                codeBitRequestParams
            )
            return
        }

        // When the cache manager reports the code bit as limited, it is failed without a request.
        // Unlike a platform failure below, this case is not reported back to the cache manager.
        if (MobCodeBitCacheManager.checkCodeBitRequestLimited(mobCodeBitConfig, mobPositionConfig)) {
            MobMediaLogger.i(
                classTarget,
                "代码位请求失败次数超过限制: FlowGroupKey=${mobFlowGroupConfig.key}, CodeBitKey=${mobCodeBitConfig.key}"
            )
            handleCodeBitConfigRequestFailed(
                mobCodeBitConfig,
                mobFlowGroupConfig,
                codeBitRequestParams
            )
            return
        }

        // 校验通过，获取指定的广告平台
        val iPlatform = MobMediaConstants.platforms[mobCodeBitConfig.codeBitPlatform]
        if (iPlatform == null) {
            return
        }

        MobMediaLogger.i(
            classTarget,
            "处理代码位配置请求: FlowGroupKey=${mobFlowGroupConfig.key}, CodeBitKey=${mobCodeBitConfig.key}"
        )

        // The platform request runs on the loader thread pool. The lambda is the result callback;
        // the handlers it calls are synchronized on the loader, so results from several code bits
        // are processed one at a time.
        MobMediaThreadPoolHelper.runMediaLoaderThread {
            // Locals captured for the result callback below.
            val context = activity
            val codeBitConfig = mobCodeBitConfig
            val requestParams = codeBitRequestParams
            val flowGroupConfig = mobFlowGroupConfig
            val positionConfig = mobPositionConfig

            handleMediaRequest(
                iPlatform,
                MediaRequestParams(context, codeBitConfig, requestParams, flowGroupConfig, positionConfig
                ) { mediaRequestProxy: MobMediaResultProxy<T> ->
                    if (mediaRequestProxy.data == null || mediaRequestProxy.code != 200) {
                        // A missing data object, or any code other than 200, counts as failure. It
                        // is reported to the cache manager, which the limit check above also
                        // consults, and then to the flow group's failure handler.
                        MobCodeBitCacheManager.handleCodeBitRequestFailed(codeBitConfig, positionConfig)
                        handleCodeBitConfigRequestFailed(codeBitConfig, flowGroupConfig, requestParams)
                        return@MediaRequestParams
                    }

                    // Success is reported to the cache manager before the result is routed by flow
                    // group type.
                    MobCodeBitCacheManager.handleCodeBitRequestSuccess(codeBitConfig)
                    handleCodeBitConfigRequestSuccess(mediaRequestProxy.data, codeBitConfig, flowGroupConfig)
                }
            )
        }
    }

//-----------------------------------------------------------
// 保价策略相关方法，有严格轮询顺序
//-----------------------------------------------------------

    // 处理保价流量组策略请求结果
    private fun handleInsuredFlowGroupConfigResult(requestResultMedia: T) {
        // The waterfall result is first compared with the queued results. The winner answers the
        // position, and its eCPM is recorded as the flow group price for this position and tactics
        // id.
        val biddingMedia = handleCodeBitResultBidding(requestResultMedia as IMob)
        invokeMediaRequestSuccess(biddingMedia as T)
        MobMediaFlowGroupHelper.insertMobMediaFlowGroupPrice(
            mobPositionConfig.positionId,
            mobPositionConfig.tacticsId,
            biddingMedia.ECPM
        )
    }

    // 执行保价流量组策略
    private fun executeInsuredFlowGroupConfig(
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        MobMediaLogger.i(classTarget, "处理保价流量组配置: FlowGroupConfig=${mobFlowGroupConfig.key}")

        // An empty group is skipped by moving straight on to the next waterfall group.
        if (mobFlowGroupConfig.codeBitConfigList.isNullOrEmpty()) {
            MobMediaLogger.v(
                classTarget,
                "本次保价流量组配置异常，检查下一条保价流量组配置: FlowGroupKey=${mobFlowGroupConfig.key}"
            )
            handleInsuredFlowGroupConfigs(codeBitRequestParams)
            return
        }

        // 优先使用代码位缓存
        if (checkInsuredCodeBitConfigCache(mobFlowGroupConfig)) {
            // A cached result for any code bit of the group has already answered the position, so
            // no new requests or timeout are started.
            return
        }

        // These counters are shared by all waterfall groups, so they are reset for each group
        // before its requests start.
        insuredFlowGroupConfigSize = mobFlowGroupConfig.codeBitConfigList.size
        insuredFlowGroupConfigResult = false
        insuredFlowGroupConfigResultCount = 0

        if (mobPositionConfig.flowGroupRequestTimeout > 0) {
            MobMediaLogger.i(
                classTarget,
                "添加保价流量组请求结果定时检测: FlowGroupTimeout=${mobPositionConfig.flowGroupRequestTimeout}"
            )
            Runnable {
                synchronized(this@MobMediaLoader) {
                    // The timer and the all-failed path can both move the waterfall on. The lock
                    // on the loader, which the synchronized handlers also hold, together with the
                    // failed-key check, lets only the first of them act. A success before the
                    // timeout disables the timer.
                    if (!insuredFlowGroupConfigResult && mobFlowGroupConfig.key !in failedInsuredFlowGroupConfigCache) {
                        handleInsuredFlowGroupConfigFailed(mobFlowGroupConfig, codeBitRequestParams)
                    }
                }
            }.apply {
                checkInsuredFlowGroupResultRunnable = this
                runMainThreadDelay(mobPositionConfig.flowGroupRequestTimeout.toLong(), this)
            }
        }

        // All code bits of the group are requested at once. The group settles on the first success
        // or when all have failed.
        mobFlowGroupConfig.codeBitConfigList.forEach {
            executeCodeBitConfigRequest(it, mobFlowGroupConfig, codeBitRequestParams)
        }
    }

    // 检测保价流量组代码位是否存在缓存
    private fun checkInsuredCodeBitConfigCache(mobFlowGroupConfig: MobFlowGroupConfig): Boolean {
        // The cache manager is given the whole code bit list. A hit is stamped with the current
        // position and flow group config before it is used as this group's result.
        val resultCache: T? = MobCodeBitCacheManager.checkCodeBitMediaCache(mobFlowGroupConfig.codeBitConfigList)
            ?.apply {
                responseFromCache = true
                mobPositionConfig = this@MobMediaLoader.mobPositionConfig
                this.mobFlowGroupConfig = mobFlowGroupConfig
                MobMediaLogger.i(
                    classTarget, "从缓存中获取到保价流量组的代码位缓存: FlowGroupKey=${mobFlowGroupConfig.key}, CodeBitKey=${mobCodeBitConfig?.key}"
                )
            } as? T

        if (resultCache == null) {
            return false
        }

        handleInsuredFlowGroupConfigResult(resultCache)
        return true
    }

    // 校验保价策略是否有效
    private fun checkInsuredFlowGroupConfig(
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // A valid group becomes lastInsuredFlowGroupConfig, whose price is used when the waterfall
        // ends; an invalid group is skipped.
        if (mobFlowGroupConfig.checkParamsValidity()) {
            lastInsuredFlowGroupConfig = mobFlowGroupConfig
            executeInsuredFlowGroupConfig(mobFlowGroupConfig, codeBitRequestParams)
        } else {
            handleInsuredFlowGroupConfigs(codeBitRequestParams)
        }
    }

    // 处理保价流量组策略失败
    private fun handleInsuredFlowGroupConfigFailed(
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        MobMediaLogger.i(
            classTarget, "处理保价流量组请求失败: FlowGroupKey=${mobFlowGroupConfig.key}"
        )
        // The key marks the group as finished. Its later successes then become queued results, and
        // its later failures do nothing.
        mobFlowGroupConfig.key?.run {
            failedInsuredFlowGroupConfigCache.add(this)
        }
        // A failed group simply moves the waterfall to the next group.
        handleInsuredFlowGroupConfigs(codeBitRequestParams)
    }

    // 处理保价流量组策略
    private fun handleInsuredFlowGroupConfigs(
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // 获取下一个保价流量组配置
        val config = executeFlowGroupConfigs.poll() ?: run {
            // The waterfall is exhausted. ecpm stays 0 unless a queued result answers the
            // position.
            var ecpm = 0

            if (codeBitRequestResultCache.isNullOrEmpty()) {
                // If Bidding may still answer, the position waits: waitBiddingRequestResult lets a
                // later Bidding success, failure of every Bidding code bit, or a still pending
                // Bidding timeout decide. Otherwise the position fails with 10003.
                if (biddingConfigValidity && !biddingConfigRequestState) {
                    waitBiddingRequestResult = true
                    MobMediaLogger.e(
                        classTarget,
                        "聚合广告位策略执行完成，无第三方广告平台进行填充，等待Bidding请求完成: PositionID=${mobPositionConfig.positionId}"
                    )
                } else {
                    invokeMediaRequestFailed(
                        10003,
                        "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionID=${mobPositionConfig.positionId}"
                    )
                }
            } else {
                // poll takes the highest-eCPM result. A Bidding winner is told it won with the
                // floor price as reference, because no runner-up is passed in.
                codeBitRequestResultCache.poll()?.run {
                    if (this.mobFlowGroupConfig?.flowGroupType == "Bidding") {
                        this.mediaBiddingSuccess(createBiddingSuccessData())
                    }
                    ecpm = this.ECPM
                    invokeMediaRequestSuccess(this as T)
                } ?: invokeMediaRequestFailed(
                    10003,
                    "聚合广告位策略执行完成，无第三方广告平台进行填充: PositionID=${mobPositionConfig.positionId}"
                )
            }
            // Runs in every exhausted case, including when the position only waits for Bidding.
            handleInsuredFlowGroupRequestFailed(ecpm)

            return
        }

        checkInsuredFlowGroupConfig(config, codeBitRequestParams)
    }

    // 记录流量最终三方广告平台填充的信息
    private fun handleInsuredFlowGroupRequestFailed(responsePrice: Int) {
        MobMediaLogger.i(
            classTarget,
            "瀑布流代码位请求执行完毕，无第三方平台进行填充，最后一次请求的广告配置信息为: FlowGroupKey=${lastInsuredFlowGroupConfig?.key}"
        )

        // Records the larger of the answering eCPM and the last tried group's price, or the
        // bidding floor price when no group was tried. Example: ecpm 0 with a last group price of
        // 300 records 300; ecpm 500 records 500.
        val maxPrice = responsePrice.coerceAtLeast(
            lastInsuredFlowGroupConfig?.flowGroupPrice ?: mobPositionConfig.biddingFloorPrice
        )

        MobMediaFlowGroupHelper.insertMobMediaFlowGroupPrice(
            mobPositionConfig.positionId,
            mobPositionConfig.tacticsId,
            maxPrice
        )
    }

    // 处理保价流量组代码位请求失败方法
    @Synchronized
    private fun handleInsuredCodeBitRequestFailed(
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // Once a group is marked failed, its late code bit failures change nothing.
        if (failedInsuredFlowGroupConfigCache.contains(mobFlowGroupConfig.key)) {
            MobMediaLogger.i(
                classTarget, "保价流量组已响应请求失败，不需要处理: FlowGroupKey=${mobFlowGroupConfig.key}"
            )
            return
        }

        // Example: for a group of three code bits, the first two failures return below. The third
        // cancels the timeout and fails the group, unless a success has already set
        // insuredFlowGroupConfigResult.
        insuredFlowGroupConfigResultCount ++

        MobMediaLogger.e(
            classTarget,
            "保价流量组代码位请求失败，当前已完成的代码位数量为: Count=$insuredFlowGroupConfigResultCount, Size=$insuredFlowGroupConfigSize"
        )

        if (insuredFlowGroupConfigResultCount < insuredFlowGroupConfigSize || insuredFlowGroupConfigResult) {
            return
        }

        MobMediaLogger.e(
            classTarget, "保价流量代码位全部请求失败，立即移除保价流量请求结果定时检测，执行保价流量请求结果检测"
        )
        // The timeout is removed first so it cannot fail the same group a second time.
        recycleCheckFlowGroupResultRunnable(checkInsuredFlowGroupResultRunnable)
        handleInsuredFlowGroupConfigFailed(mobFlowGroupConfig, codeBitRequestParams)
    }

    // 处理保价流量组代码位请求成功方法
    private fun handleInsuredCodeBitRequestSuccess(requestResultMedia: T, config: MobFlowGroupConfig) {
        MobMediaLogger.i(
            classTarget, "保价流量组代码位请求成功，检查是否已执行保价流量组结果定时检查方法"
        )

        // 是否已经执行失败逻辑
        if (config.key in failedInsuredFlowGroupConfigCache) {
            MobMediaLogger.i(
                classTarget, "保价流量组已执行定时检查方法，将结果缓存到Loader的缓存中"
            )
            if (requestResultMedia is IMob) {
                codeBitRequestResultCache.offer(requestResultMedia)
            }
        } else {
            MobMediaLogger.i(
                classTarget, "保价流量组未执行定时检查方法，移除保价流量组结果定时检查方法并处理广告竞价逻辑"
            )
            // The flag and the count stop the timeout and later failures of this group from moving
            // the waterfall on.
            insuredFlowGroupConfigResult = true
            insuredFlowGroupConfigResultCount ++
            recycleCheckFlowGroupResultRunnable(checkInsuredFlowGroupResultRunnable)
            handleInsuredFlowGroupConfigResult(requestResultMedia)
        }
    }

//-----------------------------------------------------------
// 广告请求状态与结果回调
//-----------------------------------------------------------

    // 广告请求处理成功
    private fun invokeMediaRequestSuccess(requestResultMedia: T) {
        (requestResultMedia as IMob).apply {
            // Price and flag are set before the callback is posted, so results arriving from now
            // on are cached or told they lost against this price.
            invokedMediaPrice = this.ECPM
            invokedMediaRequestCallback = true
            mobPositionLog.insertPositionRequestSuccess(mobCodeBitConfig)
            MobMediaLogger.e(
                classTarget, "物理广告位请求完成，请求结果:成功, PositionId=${this@MobMediaLoader.mobPositionConfig.positionId}, CodeBitKey=${mobCodeBitConfig?.key}"
            )
        }

        // The callback always runs on the main thread. After it is posted, queued results are
        // copied to the code bit cache.
        runMainThread {
            iMobMediaCallback.mediaRequestSuccess(requestResultMedia)
        }
        handleCodeBitConfigResultCache()
    }

    // 广告请求处理失败
    private fun invokeMediaRequestFailed(code: Int, message: String) {
        // On failure, the bidding floor price becomes the reference that late results are compared
        // against.
        invokedMediaPrice = mobPositionConfig.biddingFloorPrice
        invokedMediaRequestCallback = true

        MobMediaLogger.e(
            classTarget,
            "物理广告位请求完成，请求结果:失败, PositionId=${mobPositionConfig.positionId}"
        )
        mobPositionLog.insertPositionRequestFailed(code, message)

        runMainThread {
            iMobMediaCallback.mediaRequestFailed(code, message)
        }
        handleCodeBitConfigResultCache()
    }

//-----------------------------------------------------------
// 代码位相关处理方法
//-----------------------------------------------------------

    // 执行广告请求失败监听回调
    @Synchronized
    fun handleCodeBitConfigRequestFailed(
        mobCodeBitConfig: MobCodeBitConfig,
        mobFlowGroupConfig: MobFlowGroupConfig,
        codeBitRequestParams: CodeBitRequestParams,
    ) {
        MobMediaLogger.e(
            classTarget, "广告位请求失败: FlowGroupKey=${mobFlowGroupConfig.key}, CodeBitKey=${mobCodeBitConfig.key}"
        )

        // Flow group types other than Bidding and Insured are ignored.
        when (mobFlowGroupConfig.flowGroupType) {
            "Bidding" -> {
                handleBiddingCodeBitRequestFailed()
            }
            "Insured" -> {
                handleInsuredCodeBitRequestFailed(mobFlowGroupConfig, codeBitRequestParams)
            }
        }
    }

    // 执行广告请求成功监听回调
    @Synchronized
    internal fun handleCodeBitConfigRequestSuccess(
        requestResultMedia: T,
        mobCodeBitConfig: MobCodeBitConfig,
        mobFlowGroupConfig: MobFlowGroupConfig
    ) {
        MobMediaLogger.i(
            classTarget,
            "广告位请求成功: FlowGroupKey==${mobFlowGroupConfig.key}, CodeBitKey=${mobCodeBitConfig.key}"
        )

        // After the position has answered, late results are kept or refused. Insured results
        // always go to the code bit cache; others go there only if they beat invokedMediaPrice.
        // Example: answered at 300, a late 450 is cached, and a late 250 is told
        // LossToOtherPartner with price 300.
        if (invokedMediaRequestCallback) {
            MobMediaLogger.i(
                classTarget, "本次广告位请求已响应请求回调，将请求结果存储到内存缓存中"
            )
            (requestResultMedia as? IMob)?.let { iMob ->
                when {
                    iMob.mobFlowGroupConfig?.flowGroupType == "Insured" -> {
                        MobCodeBitCacheManager.insertCodeBitMediaCache(iMob)
                    }
                    iMob.ECPM > invokedMediaPrice -> {
                        MobCodeBitCacheManager.insertCodeBitMediaCache(iMob)
                    }
                    else -> {
                        iMob.mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.LowPrice,
                                invokedMediaPrice,
                                ""
                            )
                        )
                    }
                }
            }
            return
        }

        // Before any answer, the result follows its own group's logic: Bidding may answer directly
        // or be queued, and Insured settles the current waterfall group.
        when (mobFlowGroupConfig.flowGroupType) {
            "Bidding" -> {
                handleBiddingCodeBitRequestSuccess(requestResultMedia)
            }
            "Insured" -> {
                handleInsuredCodeBitRequestSuccess(requestResultMedia, mobFlowGroupConfig)
            }
        }
    }

//-----------------------------------------------------------
// 竞价返回结果方法处理，针对于保价广告位，和竞价广告位呈现不同的结果回调
//-----------------------------------------------------------

    // 创建竞价成功返回数据类
    private fun createBiddingSuccessData(biddingFailedMedia: IMob? = null): BiddingSuccessData {
        // Without a runner-up, the data carries the bidding floor price, an empty platform and the
        // group type Parallel; with one, it carries the runner-up's eCPM, platform and group type.
        val price = biddingFailedMedia?.ECPM ?: mobPositionConfig.biddingFloorPrice
        val platform = biddingFailedMedia?.platformName ?: ""
        val groupType = biddingFailedMedia?.mobFlowGroupConfig?.flowGroupType ?: "Parallel"
        return BiddingSuccessData(price, platform, groupType)
    }

    // 执行策略请求结果竞价，当前代码位经过比较，将竞价成功的结果返回
    private fun handleCodeBitResultBidding(requestResultMedia: IMob): IMob {
        MobMediaLogger.i(
            classTarget,
            "处理代码位请求结果竞价: 参与竞价的代码位请求结果: Count=${codeBitRequestResultCache.size}"
        )

        // With nothing queued, the waterfall result wins unchallenged and no bid notices are sent.
        if (codeBitRequestResultCache.isNullOrEmpty()) {
            return requestResultMedia
        }

        // A single pass that does not depend on the queue's iteration order: it keeps the current
        // winner and the highest losing price. Example: a result of 300 with queued 500 and 200,
        // visiting 500 first. The 300 loses and becomes runner-up at 300, and 500 wins; 200 then
        // loses without changing the runner-up.
        var biddingFailedMedia: IMob? = null
        var biddingSuccessMedia: IMob = requestResultMedia
        var maxBiddingPrice = 0
        val biddingFailedCodeBitMedias = hashSetOf<IMob>()
        var deleteBiddingResult = false

        codeBitRequestResultCache.forEach { cacheCodeBitMedia ->
            if (cacheCodeBitMedia.ECPM > biddingSuccessMedia.ECPM) {
                // 如果当前缓存的eCPM大于当前竞价成功的eCPM，将之前竞价成功的广告记为竞价失败
                biddingFailedCodeBitMedias.add(biddingSuccessMedia)
                // When a winner is displaced, it joins the losers and becomes the runner-up if it
                // is the highest loser so far.
                biddingFailedMedia = if (biddingSuccessMedia.ECPM > maxBiddingPrice) {
                    maxBiddingPrice = biddingSuccessMedia.ECPM
                    biddingSuccessMedia
                } else {
                    biddingFailedMedia
                }
                biddingSuccessMedia = cacheCodeBitMedia
                // Set when a queued result wins, so that result is removed from the queue and the
                // waterfall result is cached instead.
                deleteBiddingResult = true
            } else {
                biddingFailedCodeBitMedias.add(cacheCodeBitMedia)
                maxBiddingPrice = if (cacheCodeBitMedia.ECPM > maxBiddingPrice) {
                    biddingFailedMedia = cacheCodeBitMedia
                    cacheCodeBitMedia.ECPM
                } else {
                    maxBiddingPrice
                }
            }
        }

        MobMediaLogger.v(
            classTarget,
            "竞价成功的广告价格为: eCPM=${biddingSuccessMedia.ECPM}, FlowGroupKey=${biddingSuccessMedia.mobFlowGroupConfig?.key}, CodeBitKey=${biddingSuccessMedia.mobCodeBitConfig?.key}"
        )

        handleMobMediaBiddingSuccess(
            requestResultMedia,
            biddingFailedMedia,
            biddingSuccessMedia,
            deleteBiddingResult
        )
        handleMobMediaBiddingFailed(biddingFailedCodeBitMedias, biddingSuccessMedia)
        return biddingSuccessMedia
    }

    // 通知竞价成功的广告，并将被替换的请求结果放入代码位缓存
    private fun handleMobMediaBiddingSuccess(
        requestResultMedia: IMob,
        biddingFailedMedia: IMob?,
        biddingSuccessMedia: IMob,
        deleteBiddingResult: Boolean
    ) {
        // Only Bidding winners get a success notice, priced against the runner-up.
        if (biddingSuccessMedia.mobFlowGroupConfig?.flowGroupType == "Bidding") {
            biddingSuccessMedia.mediaBiddingSuccess(createBiddingSuccessData(biddingFailedMedia))
        }
        // The winner leaves the queue, and the displaced waterfall result is stored in the code
        // bit cache.
        if (deleteBiddingResult) {
            codeBitRequestResultCache.remove(biddingSuccessMedia)
            MobCodeBitCacheManager.insertCodeBitMediaCache(requestResultMedia)
        }
    }

    // 在后台线程通知竞价失败的Bidding广告
    private fun handleMobMediaBiddingFailed(
        failedList: HashSet<IMob>,
        maxPriceMedia: IMob
    ) {
        if (failedList.isEmpty()) {
            return
        }

        // Notices are sent off the calling thread, and only Bidding losers are told. Losing to the
        // same platform gives LossToOwnBidding when the winner is Bidding and LossToOwnCodeBit
        // otherwise; any other platform gives LossToOtherPartner. Every notice carries the
        // winner's eCPM.
        runBackgroundThread {
            failedList.forEach {
                MobMediaLogger.v(
                    classTarget,
                    "竞价失败的广告信息为: FlowGroupKey=${it.mobFlowGroupConfig?.key}, CodeBitKey=${it.mobCodeBitConfig?.key}"
                )

                when (it.mobFlowGroupConfig?.flowGroupType) {
                    "Bidding" -> {
                        val type = when {
                            it.platformName == maxPriceMedia.platformName -> {
                                if (maxPriceMedia.mobFlowGroupConfig?.flowGroupType == "Bidding") {
                                    BiddingFailedType.LossToOwnBidding
                                } else {
                                    BiddingFailedType.LossToOwnCodeBit
                                }
                            }
                            else -> {
                                BiddingFailedType.LossToOtherPartner
                            }
                        }
                        it.mediaBiddingFailed(
                            BiddingFailedData(
                                type,
                                BiddingFailedReason.LowPrice,
                                maxPriceMedia.ECPM,
                                maxPriceMedia.platformName ?: ""
                            )
                        )
                    }
                }
            }
        }
    }

    // 处理竞价流量组请求代码位成功
    private fun handleBiddingCodeBitRequestSuccess(requestResultMedia: T) {
        MobMediaLogger.i(
            classTarget,
            "Bidding流量组代码位请求成功，移除Bidding流量组结果定时检查方法"
        )

        // Any Bidding success, cached or live, settles the Bidding group and cancels its timeout.
        biddingConfigRequestState = true
        recycleCheckFlowGroupResultRunnable(checkBiddingFlowGroupResultRunnable)

        // When waiting, nothing else will answer, so this result answers the position with a
        // floor-priced success notice. Otherwise it is queued for the waterfall's comparisons.
        if (waitBiddingRequestResult) {
            if (requestResultMedia is IMob) {
                requestResultMedia.mediaBiddingSuccess(createBiddingSuccessData())
            }

            invokeMediaRequestSuccess(requestResultMedia)
        } else {
            if (requestResultMedia is IMob) {
                codeBitRequestResultCache.offer(requestResultMedia)
            }
        }
    }

    // 处理竞价流量组请求代码位失败
    @Synchronized
    private fun handleBiddingCodeBitRequestFailed() {
        MobMediaLogger.e(
            classTarget,
            "Bidding流量策略配置请求失败"
        )

        // A settled group ignores further failures.
        if (biddingConfigRequestState) {
            return
        }

        biddingConfigResponseCount ++

        MobMediaLogger.i(
            classTarget,
            "Bidding流量策略配置请求失败，当前已完成的Bidding策略数量为: Count=$biddingConfigResponseCount, Size=$biddingConfigChildSize"
        )

        // Example: with three code bits, the third failure settles the group.
        if (biddingConfigResponseCount < biddingConfigChildSize) {
            return
        }

        MobMediaLogger.e(
            classTarget,
            "Bidding流量策略配置全部请求失败，立即移除Bidding流量策略请求结果定时检测，执行Bidding流量策略请求结果检测"
        )

        biddingConfigRequestState = true
        recycleCheckFlowGroupResultRunnable(checkBiddingFlowGroupResultRunnable)

        // The position fails only if it is waiting on Bidding and has not answered yet; otherwise
        // the waterfall still decides.
        if (waitBiddingRequestResult && !invokedMediaRequestCallback) {
            invokeMediaRequestFailed(
                10005,
                "示例聚合广告位策略执行完成，无第三方广告平台进行填充: PositionID=${mobPositionConfig.positionId}"
            )
        }
    }

//-----------------------------------------------------------
// 定时检测，回收检测保价或广告位定时任务
//-----------------------------------------------------------

    // 移除定时检测
    private fun recycleCheckFlowGroupResultRunnable(runnable: Runnable?) {
        // A null runnable means no timeout was scheduled for that group kind.
        if (runnable != null) {
            removeHandleCallback(runnable)
        }
    }

    // 本次广告位请求回调后，将剩余的请求结果存入代码位缓存
    private fun handleCodeBitConfigResultCache() {
        // Every queued result is handed to MobCodeBitCacheManager, where the cache checks at the
        // start of later Bidding and waterfall runs can find it.
        if (codeBitRequestResultCache.isEmpty()) {
            return
        }
        codeBitRequestResultCache.forEach {
            MobCodeBitCacheManager.insertCodeBitMediaCache(it)
        }
    }
}
