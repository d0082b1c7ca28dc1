/*
 * Provides app-wide helpers behind a single lazily initialised object: display density, the
 * privacy-consent flag, expense and income categories read from a bundled JSON asset, device brand
 * detection, OAID retrieval, toasts and launching other apps or app-store pages. The category
 * methods share the nullable `categories` cache, so whichever one runs first fills it for the
 * others. OAID retrieval first checks preferences, then loads a native library, initialises a
 * certificate once and asks the Mdid SDK, whose callback stores the ID in memory and preferences.
 * Asset reading funnels through `readAssetFile`, which returns null on any failure so callers just
 * skip parsing.
 */
package com.dorrovik.money.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.util.Logger
import app.util.ThreadUtil.executeInBackground
import app.util.ThreadUtil.postToMainThread
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.R
import com.dorrovik.money.bean.Category
import com.google.gson.Gson
import privacy.PrivacyPolicyManager
import typeinfo.TypeCapture
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

object CommonHelper {

    private val TAG = CommonHelper::class.java.simpleName
    /**
     * Becomes true only after InitCert succeeds; while false, every `initOaid` run re-reads the
     * certificate asset and retries.
     */
    private var certInitialized = false
    /**
     * Copied once from the system display metrics in `init`, so an Activity's own configuration is
     * not reflected; density is dpi/160, e.g. 2.75 on a 440 dpi screen.
     */
    private var density: Float = 0f
    private var scaledDensity: Float = 0f
    // 通用唯一识别码
    private var oaid: String = ""
    private var vaid: String = ""
    private var amid: String = ""
    // 类型分类
    var categories: ArrayList<Category>? = null

    /**
     * Runs on first access to the object, before any getter can return density values.
     */
    init {
        val displayMetrics = Resources.getSystem().displayMetrics
        density = displayMetrics.density
        scaledDensity = displayMetrics.scaledDensity
    }

    /**
     * The three subclasses declare the same element type; each is created only for its `.type`,
     * which Gson receives as the target type for the parse.
     */
    internal class AllCategoryListType : TypeCapture<ArrayList<Category>>()

    internal class ExpenseCategoryListType : TypeCapture<ArrayList<Category>>()

    internal class IncomeCategoryListType : TypeCapture<ArrayList<Category>>()

    /**
     * 获取scaledDensity
     * @return Float
     */
    fun getScaledDensity(): Float {
        return scaledDensity
    }

    /**
     * 获取密度
     * @return float
     */
    fun getDensity(): Float {
        return density
    }

    /**
     * 同意隐私政策
     */
    fun agreePrivacyPolicy() {
        PrivacyPolicyManager.setAgreed(true)
        // Writes under the same preference key as `revokePrivacyPolicy`, so the last call wins
        // across restarts; the in-memory flag is updated first.
        PreferencesHelper.setBoolean("AgreePrivacyPolicy", true)
    }


    /**
     * 撤销隐私政策
     */
    fun revokePrivacyPolicy() {
        PrivacyPolicyManager.setAgreed(false)
        PreferencesHelper.setBoolean("AgreePrivacyPolicy", false)
    }

    /**
     * 加载所有分类
     */
    fun loadAllCategories() {
        try {
            // Parse or read failures are caught below and leave `categories` unchanged, so a later
            // call tries again.
            if (categories.isNullOrEmpty()) {
                val json = readAssetFile("categories.json")
                if (!json.isNullOrEmpty()) {
                    categories = Gson().fromJson(json, AllCategoryListType().type)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取支出类型
     * @return List<Category>?
     */
    fun getExpenseCategories(): List<Category>? {
        try {
            if (categories.isNullOrEmpty()) {
                val json = readAssetFile("categories.json")
                if (!json.isNullOrEmpty()) {
                    categories = Gson().fromJson(json, ExpenseCategoryListType().type)
                }
            }
            // Returns null only if the cache is still null after loading; otherwise a new list
            // with the exact, case-sensitive "expenses" matches, e.g. types [expenses, income,
            // expenses] give two items.
            var expense: ArrayList<Category>? = null
            if (categories != null) {
                expense = arrayListOf()
                categories!!.forEach {
                    if (it.type == "expenses") {
                        expense.add(it)
                    }
                }
            }
            return expense
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取收入类型
     * @return List<Category>?
     */
    fun getIncomeCategories(): List<Category>? {
        try {
            if (categories.isNullOrEmpty()) {
                val json = readAssetFile("categories.json")
                if (!json.isNullOrEmpty()) {
                    categories = Gson().fromJson(json, IncomeCategoryListType().type)
                }
            }
            // Same shape as the expense filter, keeping only entries whose type is exactly
            // "income"; the shared cache itself is not filtered.
            var income: ArrayList<Category>? = null
            if (categories != null) {
                income = arrayListOf()
                categories!!.forEach {
                    if (it.type == "income") {
                        income.add(it)
                    }
                }
            }
            return income
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取第三方唯一识别码
     */
    fun initOaid() {
        // A non-empty stored OAID returns at once, so the native library and SDK are touched only
        // while no ID has been saved.
        val tempOaid = PreferencesHelper.getString3("DeviceOaid", "")
        if (tempOaid.isNotEmpty()) {
            setOaid(tempOaid)
            return
        }
        // The work runs off the caller's thread and the ID arrives through a callback, so
        // `getOaid` may still return the old value right after this method returns.
        executeInBackground {
            try {
                System.loadLibrary("msaoaidsec")
                // Certificate setup is attempted only until it succeeds; on failure this run stops
                // before InitSdk.
                if (!certInitialized) {
                    val cert = readAssetFile("com.dorrovik.money.cert.pem")
                    if (!cert.isNullOrEmpty()) {
                        certInitialized = MdidSdkHelper.InitCert(
                            BaseApplication.getInstance(), cert
                        )
                    }
                    if (!certInitialized) {
                        Logger.debug(TAG, "InitialOAID: cert init failed")
                        return@executeInBackground
                    }
                }
                val result = MdidSdkHelper.InitSdk(
                    BaseApplication.getInstance(),
                    true
                ) { idSupplier: IdSupplier? ->
                    if (idSupplier != null) {
                        if (!idSupplier.isSupported) {
                            return@InitSdk
                        }
                        if (idSupplier.isLimited && idSupplier.isSupportRequestOAIDPermission) {
                            requestOaidPermission()
                            return@InitSdk
                        }
                        Logger.debug(TAG, "InitialOAID: OAID=" + idSupplier.getOAID())
                        setOaid(idSupplier.getOAID())
                        PreferencesHelper.setString(
                            "DeviceOaid", idSupplier.getOAID()
                        )
                    } else {
                        Logger.debug(TAG, "InitialOAID: idSupplier is null")
                    }
                }
                // The returned code only chooses a log message; the ID itself is handled solely
                // inside the callback.
                when (result) {
                    1008610 -> {
                        Logger.info(TAG, "InitialOAID: result ok (sync)")
                    }
                    1008611 -> {
                        Logger.warn(TAG, "InitialOAID: manufacturer not supported")
                    }
                    1008612 -> {
                        Logger.warn(TAG, "InitialOAID: device not supported")
                    }
                    1008613 -> {
                        Logger.warn(TAG, "InitialOAID: failed to load config file")
                    }
                    1008614 -> {
                        Logger.warn(TAG, "InitialOAID: result delay (async)")
                    }
                    1008615 -> {
                        Logger.warn(TAG, "InitialOAID: sdk call error")
                    }
                    1008616 -> {
                        Logger.warn(TAG, "InitialOAID: cert not init or check not pass")
                    }
                    else -> {
                        Logger.warn(TAG, "InitialOAID: unknown code: " + result)
                    }
                }
            } catch (exception: Exception) {
                Logger.debug(TAG, "InitialOAID Error: " + exception.message)
                exception.printStackTrace()
            }
        }
    }

    /**
     * 读取Asset文件
     * @param fileName String
     * @return String?
     */
    private fun readAssetFile(fileName: String): String? {
        try {
            // `use` closes the reader even when reading throws; any failure yields null, which
            // every caller treats as no data.
            return BaseApplication.getInstance().assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取设备品牌
     * @return String?
     */
    fun getDeviceBrand(): String? {
        try {
            // Reflection is used because the class exists only on some firmware; where it is
            // missing, the exception is printed and detection falls through to `Build.BRAND`.
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand")
                .invoke(buildExClass)
            if (osBrand is String && osBrand.equals("Harmony", true)) {
                return "harmony"
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // The brand is lowercased with the default locale before matching; two listed brands map
        // to the same result, and any unlisted brand yields null.
        val brand = Build.BRAND ?: return null
        return when (brand.lowercase(Locale.getDefault())) {
            "huawei", "honor" -> "huawei"
            "xiaomi" -> "xiaomi"
            "oppo" -> "oppo"
            "vivo" -> "vivo"
            "samsung" -> "samsung"
            "meizu" -> "meizu"
            "letv" -> "letv"
            "smartisan" -> "smartisan"
            else -> {
                null
            }
        }
    }

    /**
     * Only a grant has an effect: it restarts `initOaid` from the preference check, while the two
     * denial paths just log.
     */
    class OaidPermissionCallback : IPermissionCallbackListener {

        override fun onGranted(permissionsArr: Array<String>?) {
            Logger.debug(TAG, "用户允许OAID授权")
            initOaid()
        }

        override fun onDenied(deniedPermissions: List<String>?) {
            Logger.debug(TAG, "用户拒绝OAID授权")
        }

        override fun onAskAgain(deniedPermissions: List<String>?) {
            Logger.debug(TAG, "用户拒绝OAID授权且不再询问")
        }
    }

    /**
     * 申请OAID权限
     */
    private fun requestOaidPermission() {
        MdidSdkHelper.requestOAIDPermission(
            BaseApplication.getInstance(),
            OaidPermissionCallback()
        )
    }

    /**
     * 生成UUID
     * @return String
     */
    fun generateUuid(): String {
        // A 36-character UUID string loses its four hyphens, leaving 32 hex characters that are
        // uppercased with the root locale so the result does not depend on the device language.
        return UUID.randomUUID().toString().replace("-", "").trim()
            .uppercase(locale = Locale.ROOT)
    }

    /**
     * 设置OAID
     * @param oaid String
     */
    fun setOaid(oaid: String) {
        CommonHelper.oaid = oaid
    }

    /**
     * 获取OAID
     * @return String
     */
    fun getOaid(): String {
        return oaid
    }

    /**
     * 获取VAID
     * @return String
     */
    fun getVaid(): String {
        return vaid
    }

    /**
     * 获取AMID
     * @return String
     */
    fun getAmid(): String {
        return amid
    }

    /**
     * 显示Toast消息提示
     * @param message String
     */
    fun showToast(message: String) {
        // Posting to the main thread lets this be called from any thread; from Android R a plain
        // text toast is built, and older versions inflate a custom layout. Centre gravity is set
        // in both branches.
        postToMainThread {
            val toast: Toast
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toast = Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT)
            } else {
                toast = Toast(BaseApplication.getInstance())
                val view = View.inflate(
                    BaseApplication.getInstance(),
                    R.layout.view_toast_prompt,
                    null
                )
                view.findViewById<AppCompatTextView>(
                    R.id.toastPromptValue
                )!!.text = message
                toast.view = view
            }
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    /**
     * 打开应用市场详情页
     * @param packageName String
     * @param activity Activity
     */
    fun openAppStore(packageName: String, activity: Activity) {
        try {
            // An empty package name returns silently; a missing market handler makes
            // `startActivity` throw, which the catch below prints.
            if (TextUtils.isEmpty(packageName)) {
                return
            }
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 启动指定的App包名
     * @param context Context
     * @param packageName String
     */
    fun launchApp(context: Context, packageName: String) {
        // Relies on the package's launcher intent from the package manager; unlike
        // `launchActivity`, no NEW_TASK flag is added here.
        context.startActivity(
            context.packageManager.getLaunchIntentForPackage(packageName)
        )
    }

    /**
     * 启动指定的Activity
     * @param context Context
     * @param packageName String 包名
     * @param activityName String 类名
     */
    fun launchActivity(context: Context, packageName: String, activityName: String) {
        val intent = Intent()
        // An explicit component targets the named class directly, and NEW_TASK lets a non-Activity
        // context start it.
        intent.component = ComponentName(packageName, activityName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
