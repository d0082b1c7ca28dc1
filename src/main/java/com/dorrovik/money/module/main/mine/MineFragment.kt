/*
 * Drives the "mine" tab: a monthly budget summary, the user profile and its login or logout
 * controls, and entry points to other screens. onCreateView must run first because every UI update
 * writes through viewBinding. onViewCreated observes UsageViewModel for the budget card and posts
 * the load date once. It also collects DatabaseFlow.amountFlow through BudgetCollector while
 * resumed, so each budget change re-posts that date. User data arrives through
 * MineViewModel.userLiveData into updateUser, which onResume refreshes or resets depending on
 * DatabaseFlow.currentUser. Logout resets the same view state through updateUser(null).
 */
package com.dorrovik.money.module.main.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.bean.User
import com.dorrovik.money.databinding.FragmentMineBinding
import com.dorrovik.money.dialog.LoginDialog
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.about.AboutActivity
import com.dorrovik.money.module.bill.AnnualBillActivity
import com.dorrovik.money.module.budget.BudgetActivity
import com.dorrovik.money.module.feedback.FeedbackActivity
import com.dorrovik.money.module.periodic.list.PeriodicListActivity
import com.dorrovik.money.module.remind.RemindActivity
import com.dorrovik.money.module.reward.RewardRecordsActivity
import com.dorrovik.money.module.setting.SettingActivity
import com.dorrovik.money.utils.formatApproxYuan
import com.dorrovik.money.utils.formatCompactCount
import com.dorrovik.money.utils.formatDecimal
import com.dorrovik.money.viewModel.UsageViewModel
import com.dorrovik.money.wxapi.WXEntryActivity
import app.util.Logger
import app.util.ThreadUtil

/**
 * [首页] 我的
 */
class MineFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; observers, updateUser and the click handlers all read it, so it
     * must not be touched before the view is created.
     */
    lateinit var viewBinding: FragmentMineBinding

    /**
     * Scoped to this fragment and created lazily on first access, which happens in onResume or
     * onViewCreated.
     */
    private val mineViewModel: MineViewModel by lazy {
        ViewModelProvider(this)[MineViewModel::class.java]
    }

    /**
     * Internal, not private, because BudgetCollector reaches it through the fragment to post a new
     * date.
     */
    internal val usageViewModel: UsageViewModel by lazy {
        ViewModelProvider(this)[UsageViewModel::class.java]
    }

    /** [登录对话框] */
    private val loginDialog: LoginDialog by lazy {
        // Built once and reused, so showLoginDialog can check isAdded on the same instance.
        // Confirm only dismisses; login dismisses, records privacy agreement and then opens
        // WXEntryActivity.
        LoginDialog().apply {
            setOnConfirm {
                dismissAllowingStateLoss()
            }
            setOnLogin {
                dismissAllowingStateLoss()
                CommonHelper.agreePrivacyPolicy()
                this@MineFragment.startActivity(
                    Intent(this@MineFragment.requireContext(), WXEntryActivity::class.java)
                )
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        viewBinding = FragmentMineBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Only a signed-in user triggers a profile request; otherwise the logged-out layout is
        // applied directly.
        if (DatabaseFlow.currentUser != null) {
            mineViewModel.requestUserInformation()
        } else {
            updateUser(null)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // [首页] 我的 - [预算模块] 监听预算
        usageViewModel.usageLiveData.observe(viewLifecycleOwner) {
            // The title is the formatted load month followed by the fixed "总预算" suffix.
            viewBinding.budgetTitle.text = LocalDateHelper.formatMonth(
                LocalDateHelper.getLoadTime()
            ) + "总预算"
            // The percentage is unspent divided by total, scaled by 100 and truncated by toInt;
            // with no budget set it is forced to 0.
            val rate = if (it.budget != null) {
                (it.unspent / it.total * 100).toInt()
            } else {
                0
            }
            // The second argument grows with the rate: a rate of 30 passes 300.
            viewBinding.budgetProgress.animateProgress(rate, rate * 10L)
            viewBinding.budgetPercent.text = rate.toString()
            viewBinding.budgetUnspent.text = it.unspent.formatDecimal()
            viewBinding.budgetTotal.text = it.total.formatDecimal()
            viewBinding.budgetExpenses.text = it.expenses.formatDecimal()
        }
        // The first date post lets the usage data load once without waiting for a budget change.
        usageViewModel.dateMutableLiveData.postValue(LocalDateHelper.getLoadTime())

        // 监听预算，预算变化之后更新本月账户预算
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends collection whenever the view lifecycle is below resumed;
            // each emitted amount goes to BudgetCollector.emit.
            DatabaseFlow.amountFlow.collect(BudgetCollector(this@MineFragment))
        }

        // [首页] 我的 - [登录模块] 监听用户数据变化
        mineViewModel.userLiveData.observe(viewLifecycleOwner, this::updateUser)

        // `this@MineFragment` is needed because inside run the receiver is the binding, not the
        // fragment.
        viewBinding.run {
            login.setOnClickListener(this@MineFragment::onLoginClick)
            amount.setOnClickListener(this@MineFragment::onRewardClick)

            budget.setOnClickListener(this@MineFragment::onBudgetClick)
            remind.setOnClickListener(this@MineFragment::onRemindClick)
            annualBill.setOnClickListener(this@MineFragment::onAnnualBillClick)
            periodicAccount.setOnClickListener(this@MineFragment::onPeriodicClick)

            feedback.setOnClickListener(this@MineFragment::onFeedbackClick)
            aboutUs.setOnClickListener(this@MineFragment::onAboutClick)
            rateUs.setOnClickListener(this@MineFragment::onRateClick)
            systemSetting.setOnClickListener(this@MineFragment::onSettingClick)
            logout.setOnClickListener(this@MineFragment::onLogoutClick)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUser(user: User?) {
        // The logged-out state hides the identity fields and the coin area, swaps login and logout
        // buttons, and makes the avatar open the login dialog.
        if (user == null) {
            viewBinding.uid.visibility = View.GONE
            viewBinding.userName.visibility = View.GONE

            viewBinding.login.visibility = View.VISIBLE
            viewBinding.logout.visibility = View.GONE

            viewBinding.amount.visibility = View.GONE

            viewBinding.avatar.setImageResource(R.drawable.icon_mine_avatar_default)
            viewBinding.avatar.setOnClickListener(this::onAvatarClick)
        } else {
            viewBinding.userName.text = user.nickName
            viewBinding.uid.text = "ID:${user.uid}"

            // An empty avatar URL falls back to the bundled default image instead of loading
            // through Coil.
            if (user.avatar.isNotEmpty()) {
                viewBinding.avatar.load(user.avatar) {
                    crossfade(true)
                    transformations(CircleCropTransformation())
                }
            } else {
                viewBinding.avatar.setImageResource(R.drawable.icon_mine_avatar_default)
            }
            // Clears the login click set in the logged-out branch, so tapping a signed-in avatar
            // does nothing.
            viewBinding.avatar.setOnClickListener(null)

            viewBinding.uid.visibility = View.VISIBLE
            viewBinding.userName.visibility = View.VISIBLE

            viewBinding.login.visibility = View.GONE
            viewBinding.logout.visibility = View.VISIBLE
        }

        Logger.d(
            "MineFragment",
            "用户信息: Uid=${user?.uid}, CoinNumber=${user?.coinNumber ?: 0L}, SupportReward=true"
        )

        // The coin area is shown only for a user with a non-empty uid and a positive coinNumber.
        // For example, a coinNumber of 0 hides it even for a signed-in user.
        if (user != null
            && user.uid.isNotEmpty()
            && user.coinNumber > 0
        ) {
            viewBinding.amount.visibility = View.VISIBLE
            viewBinding.coinCount.text = user.coinNumber.formatCompactCount()
            viewBinding.coinLabel.text = user.coinNumber.formatApproxYuan()
            viewBinding.coinLabel.isVisible = user.coinNumber > 0
        } else {
            viewBinding.amount.visibility = View.GONE
        }
    }

    private fun showLoginDialog() {
        // Calling show again on an already added DialogFragment would make the fragment manager
        // throw, so an added dialog is only flagged to show.
        if (loginDialog.isAdded) {
            loginDialog.showsDialog = true
        } else {
            loginDialog.show(parentFragmentManager, LoginDialog::class.java.simpleName)
        }
    }

    private fun onAvatarClick(view: View) {
        showLoginDialog()
    }

    private fun onLoginClick(view: View) {
        showLoginDialog()
    }

    private fun onRewardClick(view: View) {
        // Each navigation handler returns early when the host activity is finishing, so no screen
        // is launched from a closing activity.
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), RewardRecordsActivity::class.java))
    }

    private fun onBudgetClick(view: View) {
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), BudgetActivity::class.java))
    }

    private fun onRemindClick(view: View) {
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), RemindActivity::class.java))
    }

    private fun onAnnualBillClick(view: View) {
        if (requireActivity().isFinishing) return
        // This and the periodic handler start through the activity rather than the fragment; the
        // target screen is the same.
        requireActivity().startActivity(Intent(requireContext(), AnnualBillActivity::class.java))
    }

    private fun onPeriodicClick(view: View) {
        if (requireActivity().isFinishing) return
        requireActivity().startActivity(Intent(requireContext(), PeriodicListActivity::class.java))
    }


    private fun onFeedbackClick(view: View) {
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun onAboutClick(view: View) {
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), AboutActivity::class.java))
    }

    private fun onRateClick(view: View) {
        if (requireActivity().isFinishing) return
        // The store page is looked up by this application's own package name.
        CommonHelper.openAppStore(BaseApplication.getInstance().packageName, requireActivity())
    }

    private fun onSettingClick(view: View) {
        if (requireActivity().isFinishing) return
        startActivity(Intent(requireContext(), SettingActivity::class.java))
    }

    private fun onLogoutClick(view: View) {
        logout()
    }

    private fun logout() {
        // The success toast is shown from inside the logout callback. Resetting the UI is posted
        // to the main thread because updateUser changes views.
        DatabaseFlow.logout {
            CommonHelper.showToast("退出登录成功")
            ThreadUtil.postToMainThread {
                updateUser(null)
            }
        }
    }

}
