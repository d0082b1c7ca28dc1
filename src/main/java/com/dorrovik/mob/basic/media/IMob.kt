package com.dorrovik.mob.basic.media

import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData

/**
 * @Describe:聚屏广告接口
 */
interface IMob {

    //唯一标识
    val mediaId: String

    //广告竞价ECPM
    val ECPM: Int

    //广告响应时间
    val mediaResponseTime: Long

    //广告位配置对象
    var mobPositionConfig: MobPositionConfig?

    //广告展示状态
    val showState: Boolean

    //广告点击状态
    val clickState: Boolean

    //聚屏广告联盟平台名称
    val platformName: String

    //广告联盟代码位配置
    val mobCodeBitConfig: MobCodeBitConfig?

    //聚屏广告流量分组配置
    var mobFlowGroupConfig: MobFlowGroupConfig?

    //响应是否来自缓存
    var responseFromCache: Boolean

    //广告展示回调
    var mediaShowListener: (() -> Unit)?

    //广告点击回调
    var mediaClickListener: (() -> Unit)?

    //广告关闭回调
    var mediaCloseListener: (() -> Unit)?

    //竞价失败回调
    fun mediaBiddingFailed(biddingFailedData: BiddingFailedData)

    //竞价成功回调
    fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData)

    //校验广告缓存时间过期
    fun checkMediaTimeout(): Boolean

    //校验广告是否有效
    fun checkMediaValidity(): Boolean

    //广告销毁
    fun destroy()

    //释放
    fun release()


}
