/*
 * Runs the WeChat login. onCreate sets up the WeChat API, hands it the launching intent and sends
 * an auth request tagged with the current user's uid. WeChat replies through onResp, and
 * onNewIntent routes later replies there too. A successful reply carries an access code, which is
 * posted to the server after a 3-second delay. If the server accepts it, the returned User is
 * logged in through DatabaseFlow. On every failure path shown, the activity displays a toast and
 * closes.
 */
package com.dorrovik.money.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dorrovik.money.Config
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.User
import com.dorrovik.money.databinding.ActivityWxEntryBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.toJson2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import app.util.Logger
import app.util.ThreadUtil
import java.util.HashMap

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private val className = WXEntryActivity::class.java.simpleName

    /**
     * Null until onCreate creates it. The null-safe calls below do nothing if creation returned
     * null.
     */
    private var wxApi: IWXAPI? = null
    private lateinit var wxEntryViewModel: WXEntryViewModel
    private lateinit var viewBinding: ActivityWxEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWxEntryBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // 拦截点击事件
        viewBinding.container.setOnClickListener {
        }

        try {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(applicationContext, Config.WX_APP_ID, true)
            }
            if (wxApi != null && !wxApi!!.isWXAppInstalled) {
                CommonHelper.showToast("没有安装微信，暂时无法使用微信登录")
                finish()
            }
            wxApi?.registerApp(Config.WX_APP_ID)
            wxEntryViewModel = ViewModelProvider(this)[WXEntryViewModel::class.java]

            // If the launching intent carries a WeChat result, the SDK calls onReq or onResp on
            // this activity.
            wxApi?.handleIntent(intent, this)

            val authRequest = SendAuth.Req()
            authRequest.scope = "snsapi_userinfo"
            // WeChat returns this state in SendAuth.Resp, and onResp logs it. With no logged-in
            // user, it falls back to an empty string.
            authRequest.state = DatabaseFlow.currentUser?.uid ?: ""

            wxApi?.sendReq(authRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            CommonHelper.showToast("微信登录失败，请稍后再试！")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Keeps getIntent pointing at the newest delivery before the SDK parses it.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(request: BaseReq) {
        Logger.log(className, "Request: ${request.openId} : ${request.type}")
    }

    override fun onResp(baseResp: BaseResp) {
        baseResp.let {
            Logger.log(className, "Response: ${it.errCode} : ${it.errStr} : ${it.type}")

            // Only ERR_OK moves the login forward. Cancel, denial and every other code each show
            // their own toast and finish.
            when (it.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // An ERR_OK reply of any other command type is only logged, and the activity
                    // stays open.
                    if (it.type == ConstantsAPI.COMMAND_SENDAUTH) {
                        val response: SendAuth.Resp = it as SendAuth.Resp
                        val accessCode = response.code
                        Logger.log(
                            className,
                            "Auth Response: ${response.state} : ${response}"
                        )
                        // A blank code counts as a failed authorisation.
                        if (accessCode.isNotBlank() && accessCode.isNotEmpty()) {
                            // The server call runs on the main thread after 3000 ms, and the
                            // screen stays open while it waits.
                            ThreadUtil.postToMainThreadDelayed(3000L) {
                                registerUserInformationWeChat(accessCode)
                            }
                        } else {
                            CommonHelper.showToast("微信授权失败，请您稍后再试")
                            this.finish()
                        }
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    CommonHelper.showToast("您已取消微信授权登录")
                    this.finish()
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    CommonHelper.showToast("您已拒绝微信授权登录")
                    this.finish()
                }
                else -> {
                    CommonHelper.showToast("微信授权登录失败，请您稍后再试")
                    this.finish()
                }
            }

        }
    }

    /**
     * 跟服务端交互，提交access_code
     */
    private fun registerUserInformationWeChat(accessCode: String) {
        // The JSON body has two string keys: uid, which is empty when no user is logged in, and
        // access_code, which is the code WeChat returned.
        val map = HashMap<String, String>()
        map["uid"] = DatabaseFlow.currentUser?.uid ?: ""
        map["access_code"] = accessCode
        val loginBody = map.toJson2().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // runCatching turns any exception from the request into the onFailure branch below.
        wxEntryViewModel.launchOnIO {
            kotlin.runCatching {
                RetrofitClient.requestService.registerWeChat(loginBody)
            }.onSuccess {
                //获取user返回结果
                if (it?.checkResultLegal() == true) {
                    //登录成功
                    val user = it.data as User?
                    if (user != null) {
                        // The activity finishes only when DatabaseFlow.login invokes this
                        // callback.
                        DatabaseFlow.login(user) {
                            this@WXEntryActivity.finish()
                        }
                    }
                } else {
                    CommonHelper.showToast("微信登录失败，请您稍后再试")
                    this@WXEntryActivity.finish()
                }
            }.onFailure {
                // The toast text includes the exception's string form.
                CommonHelper.showToast("微信登录失败，请您稍后再试. Error=${it}")
                this@WXEntryActivity.finish()
            }
        }
    }

}
