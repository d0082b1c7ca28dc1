/*
 * Bundles what one media request needs: the calling Activity, the code-bit, flow-group and
 * position configs, the request params, and a result callback.
 */
package com.dorrovik.mob.basic.bean.params.inner

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.dispatcher.wrapper.MobMediaResultProxy

/**
 * T is the result type the callback receives, wrapped in MobMediaResultProxy; every property is a
 * read-only reference fixed at construction.
 */
class MediaRequestParams<T>(val activity: Activity,
                                     val mobCodeBitConfig: MobCodeBitConfig,
                                     val codeBitRequestParams: CodeBitRequestParams,
                                     val mobFlowGroupConfig: MobFlowGroupConfig,
                                     val mobPositionConfig: MobPositionConfig,
                                     val requestResultWrapper: (MobMediaResultProxy<T>) -> Unit)
