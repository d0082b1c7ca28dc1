/*
 * Shows the user's asset accounts as a list, together with net assets, total assets and
 * liabilities taken from an AccountViewModel. When the view is created, it shows a loading page
 * and observes the view model's LiveData for the account list and the three totals. It then posts
 * a stored date-time to the view model's date LiveData. Each change to the shared account LiveData
 * in DatabaseLiveData posts that same date-time again. A floating button opens AccountActivity to
 * add a record.
 */
package com.dorrovik.money.module.main.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.AssetsAdapter
import com.dorrovik.money.bean.model.Assets
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.module.account.AccountActivity
import com.dorrovik.money.utils.format
import com.dorrovik.money.widget.LoadingPage
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.time.LocalDateTime

class AccountFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so reading it before then throws because it is lateinit.
     */
    private lateinit var accountViewModel: AccountViewModel

    //加载状态页面
    private var loadingPage: LoadingPage? = null

    /**
     * The adapter gets this same instance, so the observer clears and refills it in place rather
     * than replacing it.
     */
    private var assetsList = arrayListOf<Assets>()

    /**
     * Set once when the fragment is created and posted unchanged on every refresh, so the date
     * filter does not move forward while the fragment lives.
     */
    private var localDateTime: LocalDateTime = LocalDateTime.now(TimeHelper.zoneOffset)

    //账页
    private val assetsAdapter: AssetsAdapter by lazy {
        AssetsAdapter(assetsList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingPage = LoadingPage(
            requireActivity(),
            view.findViewById<ConstraintLayout>(R.id.cl_account_result),
            "暂无资产记录，快去记一笔吧！"
        )
        // The loading view stays visible until the first account list arrives.
        loadingPage?.showLoadingView()
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        // An empty list switches the page to the empty-state message and any other list hides the
        // loading view. In both cases the backing list is replaced and the whole adapter is
        // redrawn.
        accountViewModel.accountsLiveData.observe(viewLifecycleOwner) { assets ->
            if (assets.isEmpty()) {
                loadingPage?.loadingEmpty()
            } else {
                loadingPage?.hideLoadingView()
            }
            assetsList.clear()
            assetsList.addAll(assets)
            assetsAdapter.notifyDataSetChanged()
        }

        //净资产
        accountViewModel.netAssetsMutableLiveData.observe(viewLifecycleOwner) { netAssets ->
            requireView().findViewById<TextView>(R.id.tv_account_net_assets).text =
                netAssets.format()
        }
        // 总资产
        accountViewModel.totalAssetsMutableLiveData.observe(viewLifecycleOwner) { totalAssets ->
            requireView().findViewById<TextView>(R.id.tv_account_total_assets).text =
                totalAssets.format()
        }
        //负债
        accountViewModel.liabilitiesMutableLiveData.observe(viewLifecycleOwner) { liabilities ->
            requireView().findViewById<TextView>(R.id.tv_account_liabilities).text =
                liabilities.format()
        }
        // 转换时间筛选
        accountViewModel.dateTimeMutableLiveData.postValue(localDateTime)

        //账户发生变化时，需要刷新界面
        DatabaseLiveData.accountMutableLiveData.observe(viewLifecycleOwner) {
            // Posts the held date-time again so the date LiveData emits again after any account
            // change.
            accountViewModel.dateTimeMutableLiveData.postValue(localDateTime)
        }
        //新增记录
        view.findViewById<FloatingActionButton>(R.id.fa_record_create)
            .setOnClickListener {
                // Skips the launch when the host activity is already finishing.
                if (!requireActivity().isFinishing)
                    startActivity(Intent(requireContext(), AccountActivity::class.java))
            }

        view.findViewById<RecyclerView>(R.id.rv_account_result).adapter = assetsAdapter
        view.findViewById<RecyclerView>(R.id.rv_account_result).layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.VERTICAL, false
        )
    }

}
