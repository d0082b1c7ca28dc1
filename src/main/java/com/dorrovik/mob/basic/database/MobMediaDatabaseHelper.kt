/*
 * Stores SDK state through MobMediaSQLiteOpenHelper as keyed rows, each tagged with a type string.
 * The five kinds are logger entries, the device uuid, the platform config, waterfall group prices
 * and waterfall start positions. Each insert method first looks the row up, updates it if found
 * and, if the update fails, deletes it and inserts it again. Each read method turns the stored
 * rows into a value, a list or a map, and returns null when nothing is stored. All methods except
 * runDatabaseThread are synchronized on this object, and runDatabaseThread lets callers push that
 * work onto one background thread.
 */
package com.dorrovik.mob.basic.database

import com.dorrovik.mob.basic.bean.global.MobMediaConfig
import com.dorrovik.mob.basic.bean.params.inner.MediaFlowGroupPrice
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.helper.toJson
import com.dorrovik.mob.basic.constants.MobMediaConstants
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object MobMediaDatabaseHelper {

    // ----------------------------- Common -----------------------------

    private const val CRAZY_MOB_DYNAMIC_FLOW_START_ID = "CRAZY_MOB_WATERFALL_FLOW_START_ID"
    /**
     * Type strings that tell the kinds of rows apart. Every load, update, delete and insert pairs
     * its key with one of them. The config and the device uuid also use their type string as the
     * key.
     */
    private const val CRAZY_MOB_MEDIA_CONFIG = "CRAZY_MOB_MEDIA_CONFIG"
    private const val CRAZY_MOB_MEDIA_DEVICE_UUID = "CRAZY_MOB_MEDIA_DEVICE_UUID"
    private const val CRAZY_MOB_MEDIA_LOGGER = "CRAZY_MOB_MEDIA_LOGGER"
    private const val YOUTH_MEDIA_FLOW_GROUP_PRICE = "YOUTH_MEDIA_FLOW_GROUP_PRICE"

    private val classTarget = MobMediaDatabaseHelper::class.java.simpleName

    /**
     * Built on the first database call. MobMediaConstants.application must be set by then, or
     * reading that lateinit property throws UninitializedPropertyAccessException.
     */
    private val mobMediaSQLiteOpenHelper by lazy {
        MobMediaSQLiteOpenHelper(MobMediaConstants.application)
    }

    /**
     * Uses a single named worker thread, so tasks passed to runDatabaseThread run one at a time in
     * the order they were submitted.
     */
    private val threadExecutorService: ExecutorService = Executors.newSingleThreadExecutor {
        Thread(it, "CrazyMobMedia-Database")
    }

    // ----------------------------- Data Transform -----------------------------

    private var memoryMobMediaConfig: MobMediaConfig? = null

    /**
     * Queues run on the database thread and returns at once. The Future from submit is dropped, so
     * the caller never sees a result, a completion signal or an error.
     */
    fun runDatabaseThread(run: () -> Unit) {
        threadExecutorService.submit {
            try {
                run()
            } catch (e: Throwable) {
                // A failure is only printed here. With the Future discarded, this stack trace is
                // the only trace the error leaves.
                e.printStackTrace()
            }
        }
    }

    // ----------------------------- Business -----------------------------

    @Synchronized
    fun insertMobMediaLogger(key: String, params: String): Boolean {

        // 通过 key 和 type 字段查询唯一日志信息
        val information = mobMediaSQLiteOpenHelper.loadInformation(key, CRAZY_MOB_MEDIA_LOGGER)

        // 存在相同信息则直接修改原来的数据
        if (information != null && information.time != 0L) {
            // A logger row counts as present only when its time is nonzero. For example, if key
            // "a" is stored with time 5 and the update returns false, the row is deleted, inserted
            // again, and the insert result is returned.
            return if (mobMediaSQLiteOpenHelper.updateInformation(key, params, CRAZY_MOB_MEDIA_LOGGER)) true else {
                // 策略: 修改失败, 则直接删除原则数据重新写入
                mobMediaSQLiteOpenHelper.deleteInformation(key, CRAZY_MOB_MEDIA_LOGGER)
                mobMediaSQLiteOpenHelper.insertInformation(
                    key,
                    params,
                    CRAZY_MOB_MEDIA_LOGGER
                )
            }
        }

        // 不存在相同的信息直接写入数据
        return mobMediaSQLiteOpenHelper.insertInformation(key, params, CRAZY_MOB_MEDIA_LOGGER)
    }

    /**
     * Removes the logger row for key. Whether the delete succeeded is not reported to the caller.
     */
    @Synchronized
    fun deleteMobMediaLogger(key: String) {
        mobMediaSQLiteOpenHelper.deleteInformation(key, CRAZY_MOB_MEDIA_LOGGER)
    }

    @Synchronized
    fun requestMobMediaLoggers(): ArrayList<String>? {

        // 查询配置
        val informationList = mobMediaSQLiteOpenHelper.loadInformationList(CRAZY_MOB_MEDIA_LOGGER)
        // Logs the count as null when the helper returns no list.
        MobMediaLogger.v(classTarget, "从数据库中获取到的聚合广告SDK日志数量: Count=${informationList?.size}")

        // 构建回复
        if (informationList == null || informationList.isEmpty()) {
            // Null means no rows at all. Once rows exist a list is always returned, even if every
            // row is skipped below, so callers can also get an empty list.
            return null
        }
        val loggers = ArrayList<String>()
        informationList.forEach {
            // Rows with an empty value are dropped.
            if (it.value.isNotEmpty()) {
                loggers.add(it.value)
            }
        }
        return loggers
    }

    /**
     * Follows the same update, else delete-and-insert flow as insertMobMediaLogger. Here the
     * lookup, update and delete use the single-argument overloads, while insert passes
     * CRAZY_MOB_MEDIA_DEVICE_UUID as both key and type.
     */
    @Synchronized
    fun insertMediaDeviceUuid(deviceUuid: String): Boolean {

        // 输入日志
        MobMediaLogger.v(classTarget, "写入聚合广告SDK设备随机Id: MediaDeviceUuid=$deviceUuid")

        // 查询已存储的设备随机Id信息
        val information = mobMediaSQLiteOpenHelper.loadInformation(CRAZY_MOB_MEDIA_DEVICE_UUID)

        // 存在相同信息则直接修改原来的数据
        if (information != null && information.time != 0L) {
            return if (mobMediaSQLiteOpenHelper.updateInformation(
                    CRAZY_MOB_MEDIA_DEVICE_UUID, deviceUuid
                )
            ) true else {
                // 策略: 修改失败, 则直接删除原则数据重新写入
                mobMediaSQLiteOpenHelper.deleteInformation(CRAZY_MOB_MEDIA_DEVICE_UUID)
                mobMediaSQLiteOpenHelper.insertInformation(
                    CRAZY_MOB_MEDIA_DEVICE_UUID,
                    deviceUuid,
                    CRAZY_MOB_MEDIA_DEVICE_UUID
                )
            }
        }

        // 不存在相同的信息直接写入数据
        return mobMediaSQLiteOpenHelper.insertInformation(
            CRAZY_MOB_MEDIA_DEVICE_UUID,
            deviceUuid,
            CRAZY_MOB_MEDIA_DEVICE_UUID
        )
    }

    @Synchronized
    fun requestMediaDeviceUuid(): String? {

        // 查询聚合广告SDK设备随机Id
        val information = mobMediaSQLiteOpenHelper.loadInformation(CRAZY_MOB_MEDIA_DEVICE_UUID)
        MobMediaLogger.v(classTarget, "从数据库中获取到的聚合广告SDK设备随机Id: Information=$information")

        // 返回数据
        if (information == null || information.value.isEmpty()) return null
        // A missing row and an empty stored value both give null.
        return information.value
    }

    /**
     * memoryMobMediaConfig is set before the database write, so the in-memory copy changes even
     * when this method returns false.
     */
    @Synchronized
    fun insertMobMediaConfig(mobMediaConfig: MobMediaConfig): Boolean {

        // 输入内存
        memoryMobMediaConfig = mobMediaConfig

        // 输入日志
        MobMediaLogger.v(classTarget, "写入聚合广告SDK平台配置: MobMediaConfig=$mobMediaConfig")

        // 查询已存储的平台配置信息
        val information = mobMediaSQLiteOpenHelper.loadInformation(CRAZY_MOB_MEDIA_CONFIG)

        // 存在相同信息则直接修改原来的数据
        if (information != null && information.time != 0L) {
            // The config is stored as its toJson string. On the delete-and-insert path, toJson
            // runs a second time.
            return if (mobMediaSQLiteOpenHelper.updateInformation(
                    CRAZY_MOB_MEDIA_CONFIG,
                    mobMediaConfig.toJson()
                )
            ) true else {
                // 策略: 修改失败, 则直接删除原则数据重新写入
                mobMediaSQLiteOpenHelper.deleteInformation(CRAZY_MOB_MEDIA_CONFIG)
                mobMediaSQLiteOpenHelper.insertInformation(
                    CRAZY_MOB_MEDIA_CONFIG,
                    mobMediaConfig.toJson(),
                    CRAZY_MOB_MEDIA_CONFIG
                )
            }
        }

        // 不存在相同的信息直接写入数据
        return mobMediaSQLiteOpenHelper.insertInformation(
            CRAZY_MOB_MEDIA_CONFIG,
            mobMediaConfig.toJson(),
            CRAZY_MOB_MEDIA_CONFIG
        )
    }

    /**
     * The cached config is used only while it passes checkParamsValidity. Otherwise the stored
     * JSON is read and parsed instead.
     */
    @Synchronized
    fun requestMobMediaConfig(): MobMediaConfig? {

        // 判断内存参数
        if (memoryMobMediaConfig != null && memoryMobMediaConfig!!.checkParamsValidity()) return memoryMobMediaConfig

        // 查询聚合广告SDK平台配置
        val information = mobMediaSQLiteOpenHelper.loadInformation(CRAZY_MOB_MEDIA_CONFIG)
        MobMediaLogger.v(classTarget, "从数据库中获取到的聚合广告SDK平台配置: Information=$information")

        // 返回数据
        if (information == null || information.value.isEmpty()) return null
        val mobMediaConfig = information.transformValue(MobMediaConfig::class.java)
        // A stored config for which transformValue returns null, or which fails
        // checkParamsValidity, gives null. A parsed config is not copied into
        // memoryMobMediaConfig, so every call without a valid cache reads the database again.
        if (mobMediaConfig == null || !mobMediaConfig.checkParamsValidity()) return null
        return mobMediaConfig
    }

    @Synchronized
    fun insertMobMediaFlowGroupPrice(positionId: String, mediaFlowGroupPrice: MediaFlowGroupPrice): Boolean {

        // 通过 positionId 和 type 字段查询唯一信息
        val information = mobMediaSQLiteOpenHelper.loadInformation(positionId, YOUTH_MEDIA_FLOW_GROUP_PRICE)

        // 存在相同信息则直接修改原来的数据
        if (information != null) {
            // Unlike the logger and config paths, any row that is found counts as present,
            // whatever its time. This keeps one price row per positionId.
            return if (mobMediaSQLiteOpenHelper.updateInformation(
                    positionId,
                    mediaFlowGroupPrice.toJson(),
                    YOUTH_MEDIA_FLOW_GROUP_PRICE
                )
            ) true else {
                // 策略: 修改失败, 则直接删除原则数据重新写入
                mobMediaSQLiteOpenHelper.deleteInformation(positionId, YOUTH_MEDIA_FLOW_GROUP_PRICE)
                mobMediaSQLiteOpenHelper.insertInformation(
                    positionId,
                    mediaFlowGroupPrice.toJson(),
                    YOUTH_MEDIA_FLOW_GROUP_PRICE
                )
            }
        }

        // 不存在相同的信息直接写入数据
        return mobMediaSQLiteOpenHelper.insertInformation(
            positionId,
            mediaFlowGroupPrice.toJson(),
            YOUTH_MEDIA_FLOW_GROUP_PRICE
        )
    }

    @Synchronized
    fun requestMobMediaFlowGroupPriceList(): ArrayList<MediaFlowGroupPrice>? {

        // 查询瀑布流成交价格信息
        val informationList = mobMediaSQLiteOpenHelper.loadInformationList(YOUTH_MEDIA_FLOW_GROUP_PRICE)

        // 构建回复
        if (informationList == null || informationList.isEmpty()) return null
        // Rows come back in the order loadInformationList gives them. The list can end up empty if
        // every row is skipped.
        val mediaFlowGroupPriceList = ArrayList<MediaFlowGroupPrice>()
        informationList.forEach {
            // Each row is logged at error level before it is checked.
            MobMediaLogger.e(classTarget, "从数据库中获取到瀑布流成交价格信息: MediaFlowGroupPrice=${it.value}")
            // Rows with an empty title or value are skipped, and so is any row for which
            // transformValue returns null.
            if (it.title.isNotEmpty() && it.value.isNotEmpty()) {
                val mediaFlowGroupPrice = it.transformValue(MediaFlowGroupPrice::class.java)
                if (mediaFlowGroupPrice != null) {
                    mediaFlowGroupPriceList.add(mediaFlowGroupPrice)
                }
            }
        }
        return mediaFlowGroupPriceList
    }

    @Synchronized
    fun insertWaterfallFlowStartConfig(policyId: String, flowGroupId: String): Boolean {

        // 通过 policyId 和 type 字段查询唯一信息
        val information = mobMediaSQLiteOpenHelper.loadInformation(policyId, CRAZY_MOB_DYNAMIC_FLOW_START_ID)

        // 存在相同信息则直接修改原来的数据
        if (information != null) {
            // Keeps one start flowGroupId per policyId. As with flow group prices, any row that is
            // found is updated, whatever its time.
            return if (mobMediaSQLiteOpenHelper.updateInformation(
                    policyId,
                    flowGroupId,
                    CRAZY_MOB_DYNAMIC_FLOW_START_ID
                )
            ) true else {
                // 策略: 修改失败, 则直接删除原则数据重新写入
                mobMediaSQLiteOpenHelper.deleteInformation(policyId, CRAZY_MOB_DYNAMIC_FLOW_START_ID)
                mobMediaSQLiteOpenHelper.insertInformation(
                    policyId,
                    flowGroupId,
                    CRAZY_MOB_DYNAMIC_FLOW_START_ID
                )
            }
        }

        // 不存在相同的信息直接写入数据
        return mobMediaSQLiteOpenHelper.insertInformation(
            policyId,
            flowGroupId,
            CRAZY_MOB_DYNAMIC_FLOW_START_ID
        )
    }

    @Synchronized
    fun requestDynamicFlowStartConfigs(): HashMap<String, String>? {

        // 查询配置
        val informationList = mobMediaSQLiteOpenHelper.loadInformationList(CRAZY_MOB_DYNAMIC_FLOW_START_ID)
        MobMediaLogger.v(classTarget, "从数据库中获取到聚合广告位瀑布流起始位置配置数量: Count=${informationList?.size}")

        // 构建回复
        if (informationList == null || informationList.isEmpty()) {
            return null
        }
        // Maps each policyId, taken from the row title, to its flowGroupId, taken from the row
        // value. If two rows share a title, the one later in the list wins.
        val configs = HashMap<String, String>()
        informationList.forEach {
            if (it.title.isNotEmpty() && it.value.isNotEmpty()) {
                configs[it.title] = it.value
                MobMediaLogger.e(classTarget, "从数据库中获取到聚合广告位策略瀑布流起始位置配置信息: PolicyId=${it.title}, FlowGroupId=${it.value}")
            }
        }
        // This map can be empty when every row had an empty title or value.
        return configs
    }

}
