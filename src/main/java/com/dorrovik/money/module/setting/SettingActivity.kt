/*
 * Builds a settings screen that opens system pages for notification-listener access,
 * battery-optimization exemption and brand-specific auto-start management, and lets the user
 * revoke privacy consent or sign out. onCreate inflates the binding, wires each row's click to a
 * private handler, and collects DatabaseFlow.userFlow while started so the account-removal row
 * appears only when a user is present. onResume re-checks listener and battery-exemption state
 * every time the screen returns to the front, which refreshes the rows after the user comes back
 * from a system page. Both confirm dialogs end in logout, which posts the uid on the IO dispatcher
 * and clears local login state only on an accepted response.
 */
package com.dorrovik.money.module.setting

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted

import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivitySettingBinding
import com.dorrovik.money.dialog.PromptDialog
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.network.interceptor.CommonInterceptor
import com.dorrovik.money.utils.toJson2

import app.util.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener or onResume reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivitySettingBinding

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Created on first access and then reused, so repeated clicks work with one fragment instance;
     * confirming dismisses the dialog before starting logout.
     */
    private val promptDialog: PromptDialog by lazy {
        PromptDialog().also {
            it.setOnConfirm {
                it.dismissAllowingStateLoss()
                logout()
            }
        }
    }

    /**
     * Same lazy pattern, but confirming revokes the privacy policy before logout, so revocation
     * happens even when the later network request fails.
     */
    private val privacyPromptDialog: PromptDialog by lazy {
        PromptDialog().also {
            it.setOnConfirm {
                it.dismissAllowingStateLoss()
                CommonHelper.revokePrivacyPolicy()
                logout()
            }
        }
    }

    private fun onPrivacyRevokeClick(view: View) {
        // Showing a DialogFragment while the activity is finishing would commit a transaction on a
        // FragmentManager that is going away, so the click is ignored.
        if (isFinishing) return
        privacyPromptDialog.setMessage("撤回授权隐私协议授权后，将会影响您使用我们提供的登录功能。是否确认撤回授权隐私协议")
        // Calling show on an instance already added to the FragmentManager throws
        // IllegalStateException, so an added dialog only has showsDialog set.
        if (privacyPromptDialog.isAdded) {
            privacyPromptDialog.showsDialog = true
        } else {
            privacyPromptDialog.show(supportFragmentManager, "PrivacyPromptDialog")
        }
    }

    private fun onNotificationSettingClick(view: View) {
        openNotificationListenerSettings()
    }

    private fun onBatteryOptimizationClick(view: View) {
        requestIgnoreBatteryOptimization()
    }

    private fun onAutoStartClick(view: View) {
        openAutoStartSettings()
    }

    /**
     * Same finishing guard and added check as onPrivacyRevokeClick, with its own message and
     * fragment tag.
     */
    private fun onLogoutClick(view: View) {
        if (isFinishing) return
        promptDialog.setMessage("注销操作不会删除您的账单信息，仅会删除服务端保存的授权登录信息。" +
                "点击确认后我们会立即删除您的授权信息，并退出登录您当前的账号。")
        if (promptDialog.isAdded) {
            promptDialog.showsDialog = true
        } else {
            promptDialog.show(supportFragmentManager, "PromptDialog")
        }
    }

    /**
     * Suppresses lint's BatteryLife warning on the direct exemption-request action below.
     */
    @SuppressLint("BatteryLife")
    private fun requestIgnoreBatteryOptimization() {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            // The package: URI tells the system dialog which app the exemption request is for.
            data = Uri.parse("package:${packageName}")
        }
        startActivity(intent)
    }

    /**
     * Picks a target from the brand string returned by CommonHelper.getDeviceBrand. Unmatched
     * brands fall into the empty else, so nothing opens. The outer catch absorbs whatever the last
     * attempt in a branch throws, so the click never crashes the screen.
     */
    private fun openAutoStartSettings() {
        try {
            when (CommonHelper.getDeviceBrand()) {
                "huawei" -> {
                    try {
                        // If this component cannot be launched, the catch tries a second activity
                        // in the same package.
                        CommonHelper.launchActivity(
                        this,
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CommonHelper.launchActivity(
                        this,
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
                        )
                    }
                }
                "xiaomi" -> {
                    CommonHelper.launchActivity(
                    this,
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                }
                "oppo" -> {
                    // The nested tries attempt four packages in order and stop at the first that
                    // launches. Only a failure of the fourth reaches the outer catch.
                    try {
                        CommonHelper.launchApp(this, "com.coloros.phonemanager")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            CommonHelper.launchApp(this, "com.oppo.safe")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                CommonHelper.launchApp(this, "com.coloros.oppoguardelf")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                CommonHelper.launchApp(this, "com.coloros.safecenter")
                            }
                        }
                    }
                }
                "vivo" -> {
                    CommonHelper.launchApp(this, "com.iqoo.secure")
                }
                "meizu" -> {
                    CommonHelper.launchApp(this, "com.meizu.safe")
                }
                "samsung" -> {
                    // Two-package fallback: the second package is tried only if launching the
                    // first throws.
                    try {
                        CommonHelper.launchApp(this, "com.samsung.android.sm_cn")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CommonHelper.launchApp(this, "com.samsung.android.sm")
                    }
                }
                "letv" -> {
                    CommonHelper.launchActivity(
                    this,
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                    )
                }
                "smartisan" -> {
                    CommonHelper.launchApp(this,"com.smartisanos.security")
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and setContentView must come before any viewBinding access below.
        viewBinding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // 观测用户登录状态，只有登录了才可以展示账号注销功能
        lifecycleScope.launch {
            // whenStarted pauses the collecting block while the activity is below STARTED, and
            // lifecycleScope cancels it on destroy, so the row only changes while the screen can
            // be seen.
            lifecycle.whenStarted {
                DatabaseFlow.userFlow.collect {
                    if (it != null){
                        // 用户已登录
                        viewBinding.settingDestroy.visibility = View.VISIBLE
                        viewBinding.settingDestroy.isEnabled = true
                    } else {
                        // 用户未登录
                        viewBinding.settingDestroy.visibility = View.GONE
                        viewBinding.settingDestroy.isEnabled = false
                    }
                }
            }
        }

        // 设置页面标题
        viewBinding.settingHeader.headerTitle.text = "个人隐私权限设置"
        // 设置返回键的监听操作
        viewBinding.settingHeader.headerBack.setOnClickListener {
            onBackClick(it)
        }
        // 撤回隐私协议功能的点击事件
        viewBinding.privacyRevokeSetting.setOnClickListener {
            onPrivacyRevokeClick(it)
        }
        // 跳转到通知栏权限页面
        viewBinding.settingNotification.setOnClickListener {
            onNotificationSettingClick(it)
        }
        // 对电源进行不进行优化
        viewBinding.settingBattery.setOnClickListener {
            onBatteryOptimizationClick(it)
        }
        // 按条件展示后台运行管理入口
        if (CommonInterceptor.getOsBrand() == 1){
            viewBinding.settingBackgroundRunContainer.visibility = View.GONE
        } else {
            viewBinding.settingBackgroundRunContainer.visibility = View.VISIBLE
        }
        // 跳转到设置页面允许该应用后台运行
        viewBinding.settingBackgroundRun.setOnClickListener {
            onAutoStartClick(it)
        }
        // 注销用户功能
        viewBinding.settingDestroy.setOnClickListener {
            onLogoutClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the settings pages this screen opens. A
        // row whose permission is already granted is disabled because not() inverts the check.
        viewBinding.settingNotification.isEnabled = isNotificationListenerEnabled().not()
        viewBinding.settingBattery.isEnabled = isIgnoringBatteryOptimizations().not()
    }

    /**
     * 获取当前应用电源管理权限是否开启
     * @return 电源管理权限是否开启
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        // The result is cast to a nullable type so a missing service yields false instead of
        // throwing.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
        var isIgnoring = false
        // isIgnoringBatteryOptimizations() 用于判断应用是否在白名单中
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        }
        return isIgnoring
    }

    /**
     * 判断是否已经开启通知栏权限
     *
     * @return 通知栏权限是否开启
     */
    private fun isNotificationListenerEnabled(): Boolean {
        // True only when this app's package is in the system's set of enabled
        // notification-listener packages.
        return NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
    }

    /**
     * 打开通知权限设置页面
     */
    private fun openNotificationListenerSettings() {
        // Tries the public listener-settings action first. If that throws, it targets an explicit
        // component in the platform Settings app with a fragment extra. A second failure is only
        // printed.
        try {
            //获取权限，需要其他权限的同理例如读取sd卡权限；把Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS改为对应的即可
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                //此处是跳转读取通知的页面
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$NotificationAccessSettingsActivity")
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 网络退出登录的请求，用于删除服务端的登录信息
     */
    private fun logout() {
        // Builds a one-key JSON body holding the uid. When no user is cached, the uid is sent as
        // an empty string.
        val jsonRequest: MutableMap<String, String> = HashMap()
        jsonRequest["uid"] = DatabaseFlow.currentUser?.uid ?: ""
        val loginRequest = jsonRequest.toJson2()
        val requestBody: RequestBody = loginRequest.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // 启动协程
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // 开始请求操作
                RetrofitClient.requestService.logout(requestBody)
            }.onSuccess { base ->
                Logger.log("SettingActivity", "Logout Response: $base")
                // Local login state is cleared through DatabaseFlow.logout only when the response
                // passes checkResultLegal and carries non-null data. Every other outcome shows the
                // same failure toast and keeps the user signed in locally, including exceptions
                // captured by runCatching.
                if (base?.checkResultLegal() == true){
                    val token = base.data
                    if (token != null) {
                        Logger.log("SettingActivity", "注销登录: $token")
                        DatabaseFlow.logout()
                        CommonHelper.showToast("用户已成功注销")
                    } else {
                        CommonHelper.showToast("注销用户失败，请您稍后再试")
                    }
                } else {
                    CommonHelper.showToast("注销用户失败，请您稍后再试")
                }
            }.onFailure {
                // 异常操作
                CommonHelper.showToast("注销用户失败，请您稍后再试")
            }
        }
    }
}
