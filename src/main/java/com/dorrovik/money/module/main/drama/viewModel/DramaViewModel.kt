/*
 * Fetches short-drama lists from the DJX SDK service and publishes each result through LiveData
 * for the UI to observe. Each load method starts an asynchronous SDK request, and its callback
 * posts either the returned list or null, so an empty list and an error both end up as null.
 * Category and "latest" loads share one stream whose values are paired with the requested
 * category, while recommend and history results each have their own stream. Nothing here tracks
 * pages or requests in flight, so callers choose page numbers and may start overlapping requests.
 */
package com.dorrovik.money.module.main.drama.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.Logger
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.dorrovik.money.utils.toJson2
import com.dorrovik.money.viewModel.BaseViewModel

class DramaViewModel() : BaseViewModel() {
    /**
     * Tag passed to every log call in this class.
     */
    private val classTarget: String = DramaViewModel::class.java.simpleName
    
    /**
     * Carries (category, list) so an observer can tell which category a result belongs to; the
     * list is null when the page was empty or the request failed.
     */
    private val categoryDramasLive = MutableLiveData<Pair<String, List<DJXDrama>?>>()
    val categoryDramas: LiveData<Pair<String, List<DJXDrama>?>> = categoryDramasLive
    
    private val recommendDramasLive = MutableLiveData<List<DJXDrama>?>()
    val recommendDramas: LiveData<List<DJXDrama>?> = recommendDramasLive

    private val historyDramasLive = MutableLiveData<ArrayList<DJXDrama>?>()
    val historyDramas: LiveData<ArrayList<DJXDrama>?> = historyDramasLive
    
    /**
     * 加载剧目
     * @param category 分类
     * @param pageIndex 页码
     */
    fun loadDramas(category: String,pageIndex: Int) {
        // The literal "最新" routes to the all-dramas request with a page size of 30; any other
        // value is treated as an SDK category name with a page size of 20, and both post to
        // categoryDramas.
        if (category == "最新") {
            loadAllDramas(category,pageIndex)
        } else {
            loadCategoryDramas(category,pageIndex)
        }
    }
    
    /**
     * 加载推荐剧目
     * @param pageIndex 页码
     */
    fun loadRecommendDramas(pageIndex: Int) {
        // Asks for 20 items per page; the callback may run off the main thread, so results go
        // through postValue, which delivers on the main thread and keeps only the latest value if
        // several posts arrive before delivery.
        DJXSdk.service().requestAllDramaByRecommend(pageIndex, 20, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
                Logger.instance.log(classTarget,"抖音短剧分类接口请求成功: Size="+dataList?.size+", Others="+others?.toJson2())
                // A null or empty page posts null, the same value the error path posts.
                if (dataList!=null && dataList.size > 0) {
                    recommendDramasLive.postValue(dataList)
                } else{
                    recommendDramasLive.postValue(null)
                }
            }

            override fun onError(error: DJXError) {
                Logger.instance.log(classTarget,"抖音短剧分类接口请求失败: Code="+error.code+", Message="+error.msg)
                recommendDramasLive.postValue(null)
            }
        })
    }
    
    /**
     * Public, so it can also be called directly, which bypasses the "最新" check in loadDramas.
     */
    fun loadCategoryDramas(category: String,pageIndex: Int) {
        DJXSdk.service().requestDramaByCategory(category, pageIndex, 20, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
                Logger.instance.log(classTarget,"抖音短剧分类接口请求成功: Size="+dataList?.size+", Others="+others?.toJson2())
                if (dataList?.isNotEmpty() == true) {
                    categoryDramasLive.postValue(Pair(category,dataList))
                } else {
                    categoryDramasLive.postValue(Pair(category,null))

                }
            }
            override fun onError(error: DJXError) {
                Logger.instance.log(classTarget, "抖音短剧分类接口请求失败: Code=" + error.code + ", Message=" + error.msg)
                categoryDramasLive.postValue(Pair(category,null))
            }
        })
    }
    /**
     * 获取全部短剧
     * @param category 分类，返回给刷新列表用
     * @param dramaPageIndex 页码
     */
    fun loadAllDramas(category: String,dramaPageIndex:Int){
        // The true argument is passed straight to the SDK, and its meaning is defined by
        // requestAllDrama.
        DJXSdk.service().requestAllDrama(dramaPageIndex,30,true,object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
                Logger.instance.log(classTarget,"抖音所有短剧接口请求成功: Size="+dataList?.size+", Others="+others?.toJson2())
                if (dataList?.isNotEmpty() == true) {
                    // The category passed in is echoed back, so the result lands under the same
                    // key that a loadCategoryDramas result would use.
                    categoryDramasLive.postValue(Pair(category,dataList))
                }else{
                    categoryDramasLive.postValue(Pair(category,null))
                }
            }
            override fun onError(error: DJXError) {
                Logger.instance.log(classTarget, "抖音所有短剧接口请求失败: Code=" + error.code + ", Message=" + error.msg)
                categoryDramasLive.postValue(Pair(category,null))
            }

        })
    }
    /**
     * 加载历史短剧
     */
    fun loadHistoryDramas() {
        // Always asks for page 1 with 10 items, so only the first ten history entries are ever
        // loaded.
        DJXSdk.service().getDramaHistory(1,10,object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
                Logger.instance.log(classTarget,"抖音短剧历史接口请求成功: Size="+dataList?.size+", Others="+others?.toJson2())
                if (dataList?.isNotEmpty() == true) {
                    historyDramasLive.postValue(dataList as ArrayList<DJXDrama>)
                }else{
                    historyDramasLive.postValue(null)
                }

            }
            override fun onError(error: DJXError) {
                Logger.instance.log(classTarget, "抖音短剧历史接口请求失败: Code=" + error.code + ", Message=" + error.msg)
                // Errors also set the history stream to null, so observers should treat null as
                // nothing to show.
                historyDramasLive.postValue(null)
            }

        })

    }
}
