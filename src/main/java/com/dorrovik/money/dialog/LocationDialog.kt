/*
 * Shows a full-screen dialog that lists nearby points of interest from an AMap POI search and
 * reports the one the user picks. A caller first stores the current place name with
 * insertLocation, then calls changePosition, which runs an asynchronous search inside a 2000 m
 * circle around the given coordinates. The search callback refills the shared poiItems list that
 * the lazily built adapter reads, preselects the entry whose title equals the stored name, and
 * refreshes the list. Taps on an item go through the adapter to locationChangedListener, and
 * tapping the outer container dismisses the dialog.
 */
package com.dorrovik.money.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dorrovik.money.R
import com.dorrovik.money.adapter.LocationAdapter
import com.dorrovik.money.base.BaseApplication
import com.dorrovik.money.utils.Logger

class LocationDialog(private var cityCode: String = "",
                     private var longitude: Double = 0.0,
                     private var latitude: Double = 0.0,
                     private var location: String = "") : DialogFragment() {

    /**
     * The adapter wraps the same poiItems list, so refilling that list and calling
     * notifyDataSetChanged updates the display. A tap both marks the item as selected in the
     * adapter and forwards it to the external listener.
     */
    private val locationAdapter: LocationAdapter by lazy {
        LocationAdapter(poiItems, null).apply {
            setLocationChangeListener {
                insertSelectedPosition(it)
                locationChangedListener?.invoke(it)
            }
        }
    }
    var poiItems = ArrayList<PoiItem>()
    /**
     * This is set at most once, from the first search result that has an item titled like
     * location. While it is non-null, later searches skip preselection.
     */
    var defaultPoiItem: PoiItem?=null

    var locationChangedListener: ((PoiItem) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        return inflater.inflate(R.layout.dialog_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.cl_location_container)
            .setOnClickListener {
                dismissAllowingStateLoss()
            }
        requireView().findViewById<RecyclerView>(R.id.rv_location_result)
            .adapter = locationAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_location_result)
            .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_location_result)
            .smoothScrollToPosition(0)
    }

    /**
     * Stretches the window to fill the screen on every resume. The attributes are read, changed
     * and then assigned back, because changing the copy alone does not resize the window.
     */
    override fun onResume() {
        super.onResume()
        if (dialog != null && dialog?.window != null) {
            var dialogWindowLayoutParams: WindowManager.LayoutParams? = null
            dialog?.window?.let {
                dialogWindowLayoutParams = it.attributes
            }
            dialogWindowLayoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            dialogWindowLayoutParams?.let {
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            dialog?.window?.attributes = dialogWindowLayoutParams
        }
    }

    /**
     * Stores the new position and starts the search, with results arriving later in onPoiSearched.
     * The empty keyword and type leave the query limited only by the city code and the bound.
     */
    fun changePosition(cityCode: String, longitude: Double, latitude: Double) {
        this.cityCode = cityCode
        this.latitude = latitude
        this.longitude = longitude

        val query = PoiSearch.Query("", "", cityCode)
        query.pageSize = 50
        query.pageNum = 1
        val local = PoiSearch(BaseApplication.application, query)
        local.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                // A null or empty result keeps the previous list and display, and the code
                // argument is never checked.
                if (result != null && result.pois != null&& result.pois.isNotEmpty()) {
                    poiItems.clear()
                    poiItems.addAll(result.pois)

                    // Preselect the result whose title matches the current location, only once
                    if (defaultPoiItem == null){
                        // If no title matches, defaultPoiItem stays null and the next search tries
                        // again.
                        defaultPoiItem = poiItems.find { it.title == location }

                        defaultPoiItem?.let {
                            locationAdapter.insertSelectedPosition(it)
                        }
                    }

                    locationAdapter.notifyDataSetChanged()
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
                Logger.e("LocationHelper", "PoiItemSearched: ${item?.cityName} : $code")
            }

        })
        // The bound has to be set before searchPOIAsyn is called. LatLonPoint takes latitude
        // first.
        local.setBound(PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 2 * 1000))
        local.searchPOIAsyn()
    }

    /**
     * This has to be called before a search result arrives if that result's title match should use
     * the new name.
     */
    fun insertLocation(location: String){
        this.location = location
    }

}
