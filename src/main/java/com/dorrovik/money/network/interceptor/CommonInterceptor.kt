/*
 * Adds device and app metadata to outgoing POST requests. For each call, intercept builds the
 * common parameter map and merges in the keys of a JSON request body. It gzips and Base64-encodes
 * the merged JSON, passes the result through MobMediaInterceptorHelper, and sends a new JSON body
 * with that result under encrypt_params beside the original body keys. The device values come from
 * the system display metrics, Build fields and reflective system property reads. osBrand is set
 * once when the object initializes and chooses which source fills the system fields.
 */
package com.dorrovik.money.network.interceptor

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.util.Base64

import com.dorrovik.basic.BaseApplication
import com.dorrovik.mob.basic.network.helper.MobMediaInterceptorHelper
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.toJson

import java.io.ByteArrayOutputStream
import java.util.TreeMap
import java.util.zip.GZIPOutputStream

import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

import stream.StreamHelper

object CommonInterceptor : Interceptor {

    /**
     * Becomes 1 when the brand check in init matches and 0 otherwise, and stays -1 only until init
     * runs.
     */
    private var osBrand = -1

    /**
     * The three overrides are 0, so the getters below use the system display metrics.
     */
    private val densityOverride = 0

    private val widthOverride = 0

    private val heightOverride = 0

    private val systemApiVersion = ""

    private val platformVersion = ""

    /**
     * Resources.getSystem() is fetched once, on the first read of resources.
     */
    private val resourcesLazy = lazy { Resources.getSystem() }

    /**
     * A reflective call to getOsBrand on a vendor build class. Any exception, including a missing
     * class, sets osBrand to 0.
     */
    init {
        try {
            val clz = Class.forName("com.huawei.system.BuildEx")
            val osBrand = clz.getMethod("getOsBrand").invoke(clz)
            this.osBrand = if (osBrand is String && "Harmony".equals(osBrand, true)) 1 else 0
        } catch (e: Exception) {
            // ignore
            this.osBrand = 0
        }
    }

    val resources: Resources
        get() {
            return resourcesLazy.value
        }

    fun getDensityDpi(): Int {
        return densityOverride.takeIf { it != 0 } ?: resources.displayMetrics.densityDpi
    }

    fun getWidthPixels(): Int {
        return widthOverride.takeIf { it != 0 } ?: resources.displayMetrics.widthPixels
    }

    fun getHeightPixels(): Int {
        return heightOverride.takeIf { it != 0 } ?: resources.displayMetrics.heightPixels
    }

    fun getOsBrand(): Int {
        return osBrand
    }

    @SuppressLint("PrivateApi")
    fun getSystemApiVersion(): String {
        // Reads the property through the hidden SystemProperties.get by reflection. A non-String
        // or empty value, or any exception, gives an empty string.
        return systemApiVersion.takeIf { it.isNotEmpty() } ?: let {
            try {
                val clz = Class.forName("android.os.SystemProperties")
                val value = clz.getDeclaredMethod("get", String::class.java)
                    .invoke(clz, "hw_sc.build.os.apiversion")

                if (value is String && value.isNotEmpty()) value else ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    @SuppressLint("PrivateApi")
    fun getPlatformVersion(): String {
        // Same reflective lookup as getSystemApiVersion, for the platform version property.
        return platformVersion.takeIf { it.isNotEmpty() } ?: let {
            try {
                val clz = Class.forName("android.os.SystemProperties")
                val value = clz.getDeclaredMethod("get", String::class.java)
                    .invoke(clz, "hw_sc.build.platform.version")
                if (value is String && value.isNotEmpty()) value else ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    fun buildCommonParams(): Map<String, Any> {
        // A TreeMap keeps the keys sorted, so it iterates from app_channel to system_version. The
        // values are recomputed on every call.
        return TreeMap<String, Any>().apply {
            put("system_api", if (getOsBrand() == 1) getSystemApiVersion() else Build.VERSION.SDK_INT.toString())
            put("system_type", if (getOsBrand() == 1) "HarmonyOs" else "Android")
            put("system_display", Build.DISPLAY)
            put("system_version", if (getOsBrand() == 1) getPlatformVersion() else Build.VERSION.RELEASE)
            // Seconds since the epoch, so 1_234_567 ms gives "1234".
            put("device_time", (System.currentTimeMillis() / 1000).toString())
            put("device_brand", Build.BRAND)
            put("device_model", Build.MODEL)
            // Written as width*height, for example "1080*2340".
            put("device_screen", "${getWidthPixels()}*${getHeightPixels()}")
            put("device_density", getDensityDpi().toString())
            put("device_oaid", CommonHelper.getOaid())
            put("device_imei", "")
            // Empty when DatabaseFlow.currentUser is null.
            put("app_uid", DatabaseFlow.currentUser?.uid ?: "")
            put("app_channel", "HuaWei")
            put("app_package", BaseApplication.getInstance().packageName)
            put("app_version", "3.2.3")
        }
    }

    fun buildHeaders(): Headers {
        return mapOf(
            "device_platform" to "android"
        ).toHeaders()
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        val requestMethod = request.method
        val requestBody = request.body
        val commonParams = buildCommonParams()

        // Only POSTs with a non-multipart body are rewritten. Every other request proceeds
        // unchanged, with no common params added.
        if ("POST" == requestMethod && requestBody != null
            && requestBody !is MultipartBody) {

            val originalBodyJson = mutableMapOf<String, Any>()
            // Starts as a copy of the common params. A body key with the same name overwrites its
            // value, so a body device_time replaces the generated one.
            val originalMergeJson = commonParams.toMutableMap()

            request.body?.apply {
                val buffer = Buffer()
                // The body is written into an okio Buffer and read back as text for JSON parsing.
                this.writeTo(buffer)
                val oldParamsJson = StreamHelper.readText(buffer.inputStream().reader())
                try {
                    with(JSONObject(oldParamsJson)) {
                        keys().forEach {
                            get(it).also { value ->
                                originalBodyJson[it] = value
                                originalMergeJson[it] = value
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // If the body is not a JSON object, nothing is copied. The new body then
                    // carries only the common params inside encrypt_params and no original keys.
                    e.printStackTrace()
                }
            }

            val finalJson = originalMergeJson.toJson()
            val byteArrayOutputStream = ByteArrayOutputStream()
            val outputStream = GZIPOutputStream(byteArrayOutputStream)
            try {
                outputStream.write(finalJson.toByteArray())
                // finish writes the gzip trailer before the bytes are taken. Without it the
                // compressed data would be incomplete.
                outputStream.finish()

                // Flag 0 is Base64.DEFAULT, which puts line breaks into long output.
                val base64EncodeData = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0)

                val encryptParams = MobMediaInterceptorHelper.spliceRequestParams(base64EncodeData)

                val requestJson = HashMap<String, Any>()
                    .apply {
                        put("encrypt_params", encryptParams)
                        // The original keys are put after encrypt_params, so a body key named
                        // encrypt_params would replace it.
                        originalBodyJson.entries.forEach {
                            put(it.key, it.value)
                        }
                    }

                // headers() replaces every existing header with device_platform alone, and the new
                // JSON body replaces the old one.
                request = request.newBuilder()
                    .headers(buildHeaders())
                    .post(requestJson.toJson()
                        .toRequestBody("application/json".toMediaTypeOrNull()))
                    .build()

            } catch (e: Exception) {
                // On any failure here the request keeps its original body and headers when it is
                // sent.
                e.printStackTrace()
            } finally {
                // Closing the gzip stream also closes the in-memory stream it wraps.
                outputStream.close()
            }
        }

        return chain.proceed(request)
    }
}
