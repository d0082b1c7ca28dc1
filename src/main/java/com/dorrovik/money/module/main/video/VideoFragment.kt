/*
 * Hosts a drama home widget inside this fragment. Once the view exists it shows a loading page and
 * calls createWidget, which retries every 200 ms until DJXSdk reports a successful start. It then
 * builds the widget params, puts the widget's fragment into the container and hides the loading
 * page. loadState stops a second build from starting while one is in progress. Lifecycle and
 * visibility callbacks are passed on to the widget fragment, and the widget is destroyed along
 * with this fragment.
 */
package com.dorrovik.money.module.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentVideoBinding
import com.dorrovik.money.module.detail.VideoDetailActivity
import com.dorrovik.money.utils.statusBarHeight
import widget.WidgetFactory
import drama.DramaTracker

class VideoFragment : BaseFragment() {
    companion object

    /**
     * Inflated from the context with no parent, so first access must come after attach, because
     * requireContext throws otherwise.
     */
    private val binding by lazy {
        FragmentVideoBinding.inflate(LayoutInflater.from(requireContext()))
    }
    /**
     * Stays null until createWidget gets past the SDK check, and stays null if the factory returns
     * null.
     */
    private var widget: IDJXWidget? = null
    private var loadingPage: CustomLoadingPage? = null

    // -1: not started, 0: creating, 1: widget attached
    @Volatile private var loadState = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingPage = CustomLoadingPage(this.requireActivity(), binding.loadingContainer).also {
            it.show()
        }
        // Reset so that a recreated view starts a fresh attempt.
        loadState = -1
        createWidget()
    }

    private fun createWidget() {
        // Only state 0 returns early here.
        if (loadState == 0) {
            return
        }
        // Retry until the SDK has finished starting
        if (!DJXSdk.isStartSuccess()) {
            // If the view is gone, view is null and the retry chain ends without rescheduling.
            view?.postDelayed({
                createWidget()
            }, 200)
            return
        }

        // Set before building so that reentrant calls return early. If newWidget is null or the
        // fragment is detached, the state stays 0 and every later call returns at once.
        loadState = 0
        // The top offset truncates statusBarHeight before adding 12, so a height of 63.5 gives 75.
        val widgetParams = DJXWidgetDramaHomeParams.obtain(
            DJXDramaDetailConfig.obtain(
                DJXDramaUnlockAdMode.MODE_SPECIFIC,
                10,
                DramaUnlockListener()
            ))
            .showBackBtn(false)
            .setTopOffset(statusBarHeight.toInt() + 12)
            .showChangeBtn(true)
            .showPageTitle(false)
            .setEnterDelegate { context, djxDrama, index ->
            //回调的第三个参数传递的是进入位置。
                DramaTracker.track(djxDrama)
                // The drama is tracked before the detail screen starts, and only the entry index
                // is passed on.
                VideoDetailActivity.start(context, index)
            }

        val newWidget = WidgetFactory.create(widgetParams)
        widget = newWidget
        if (newWidget != null) {
            // widget is already assigned at this point, so onDestroy still destroys it even when
            // the fragment is not added.
            if (!isAdded) {
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(binding.container.id, newWidget.getFragment())
            // Runs synchronously, so the child fragment is in place before loadState becomes 1,
            // and it does not throw if state was already saved.
            transaction.commitNowAllowingStateLoss()
            loadState = 1
            loadingPage?.hide()
        }
    }


    override fun onResume() {
        super.onResume()
        // Does nothing while widget is null, which holds until creation succeeds.
        widget?.getFragment()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        widget?.getFragment()?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.getFragment()?.onHiddenChanged(hidden)
    }

    /**
     * @param isVisibleToUser true是可见, false是不可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint is passed to the widget fragment as well as this one.
        widget?.getFragment()?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super, and does nothing if no widget was created.
        widget?.destroy()
    }

    /**
     * Passed into the detail config above, and both callbacks have empty bodies.
     */
    class DramaUnlockListener : IDJXDramaUnlockListener {
        override fun unlockFlowStart(
            djxDrama: DJXDrama,
            unlockCallback: IDJXDramaUnlockListener.UnlockCallback,
            map: Map<String, Any>?
        ) {

        }

        override fun unlockFlowEnd(
            djxDrama: DJXDrama,
            unlockErrorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?,
            map: Map<String, Any>?
        ) {

        }
    }
}
