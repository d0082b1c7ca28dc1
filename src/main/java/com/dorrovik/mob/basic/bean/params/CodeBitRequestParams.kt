/*
 * Holds the settings for one code-bit ad request as mutable fields with defaults. String and int
 * constants in the companion object name the values for the auto-play policy, the media load type
 * and the download confirm dialog type.
 */
package com.dorrovik.mob.basic.bean.params

/**
 * Defaults are auto-play ALWAYS, load type LOAD, download confirm NEVER (1), image size 640x320,
 * and a request count of 1. All view and splash sizes start at -1f. The fields are plain vars with
 * no checks, so any value can be assigned, not only the companion constants.
 */
class CodeBitRequestParams {
    //跳过时是否展示提示弹窗
    var showPromptDialogWhenSkip: Boolean = false

    //配置开屏全屏显示
    var splashFullScreenShow: Boolean = false

    //配置是否静音
    var videoMutePlay: Boolean = false

    //配置自动播放策略
    var videoAutoPlay: String = VIDEO_AUTO_PLAY_POLICY_ALWAYS

    //开屏延迟时间
    var splashFetchDelay: Long = 3500L

    //图片媒体期望宽度
    var imageAcceptedWidth: Int = 640

    //图片媒体期望高度
    var imageAcceptedHeight: Int = 320

    //媒体展现View宽度
    var viewAcceptedWidth: Float = -1f

    //媒体展现View高度
    var viewAcceptedHeight: Float = -1f

    //开屏视图宽度
    var splashViewAcceptedWidth: Float = -1f

    //开屏视图高度
    var splashViewAcceptedHeight: Float = -1f

    //广告请求次数
    var requestCount: Int = 1

    //媒体请求类型
    var mediaLoadType: String = MOB_MEDIA_LOAD_TYPE_LOAD

    //是否展示视频奖励计时View
    var showRewardCountDownView: Boolean = true

    //下载确认弹窗展示类型
    var showDownloadConfirmDialogType: Int = DOWNLOAD_CONFIRM_SHOW_NEVER


    /**
     * Auto-play and load-type values are strings, and the download confirm values are the ints 1
     * to 4. The fields hold these raw values, so code must compare them by value.
     */
    companion object {
        //视频自动播放策略-总是
        const val VIDEO_AUTO_PLAY_POLICY_ALWAYS = "ALWAYS"

        //视频自动播放策略-WIFI
        const val VIDEO_AUTO_PLAY_POLICY_WIFI = "WIFI"

        //视频自动播放策略-从不
        const val VIDEO_AUTO_PLAY_POLICY_NEVER = "NEVER"

        //媒体预加载
        const val MOB_MEDIA_LOAD_TYPE_PRELOAD = "PRELOAD"

        //媒体正常加载
        const val MOB_MEDIA_LOAD_TYPE_LOAD = "LOAD"

        //媒体加载-未知
        const val MOB_MEDIA_LOAD_TYPE_UNKNOWN = "UNKNOWN"

        //媒体下载确认弹窗-不展示
        const val DOWNLOAD_CONFIRM_SHOW_NEVER = 1

        //媒体下载确认弹窗-总是展示
        const val DOWNLOAD_CONFIRM_SHOW_ALWAYS = 2

        //媒体下载确认弹窗-WIFI
        const val DOWNLOAD_CONFIRM_SHOW_WIFI = 3

        //媒体下载确认弹窗-MOBILE
        const val DOWNLOAD_CONFIRM_SHOW_MOBILE = 4
    }
}
