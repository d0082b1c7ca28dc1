package com.dorrovik.money.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogPrivacyBinding
import com.dorrovik.money.module.other.OtherActivity

class PrivacyDialog() : DialogFragment() {

    lateinit var viewBinding: DialogPrivacyBinding

    /**
     * Only forwards to the callback and does not dismiss the dialog, so the caller has to close
     * it. With no callback set, the click does nothing.
     */
    fun handleAgreeClick(view: View) {
        onAgree?.invoke()
    }

    fun handleRefuseClick(view: View) {
        onRefuse?.invoke()
    }

    var message: String = ""

    // 可调用的回调函数
    private var onAgree: (() -> Unit)? = null
    private var onRefuse: (() -> Unit)? = null

    fun setOnAgree(callback: (() -> Unit)?) {
        onAgree = callback
    }

    fun setOnRefuse(callback: (() -> Unit)?) {
        onRefuse = callback
    }

    /**
     * Callbacks live only in plain fields and are not saved to the Bundle, so after the system
     * recreates this fragment they are null until set again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window animation is set here because DialogFragment has already created its dialog
        // by onCreateView. At this point the view is not yet attached.
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation);
        viewBinding = DialogPrivacyBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Size and gravity are applied in onResume, where the dialog window is in place. Filling
        // the screen lets the layout draw its own backdrop instead of the default dialog frame.
        if (dialog != null) {
            if (dialog?.window != null) {
                // 获取显示防止的属性
                val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
                // 设置宽 铺满全屏
                attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
                // 在底部显示
                attributes?.gravity = Gravity.BOTTOM
                dialog?.window?.attributes = attributes
            }
        }
        // 设置弹框不可取消
        dialog?.setCancelable(false)

        //相当于关闭了点击外部
        dialog?.setCanceledOnTouchOutside(false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建SpannableString
        // 定义您的字符串
        val spannableString = SpannableString("欢迎您使用疯狂账单！\n我们将通过《用户协议》与《隐私政策》帮助您了解我们收集、使用、储存和共享个人信息的情况，特别是我们所采集的个人信息类型与用途对应关系。按照《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于实用工具类，无须个人信息，即可使用基本功能服务。")

        // 链接文字颜色
        val colorSpan = ForegroundColorSpan(Color.parseColor("#2196F3"))

        // requireContext throws if the fragment is detached when the link is tapped.
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireContext(), OtherActivity::class.java)
                intent.putExtra("title", "用户协议")
                requireContext().startActivity(intent)
            }
        }
        // 点击打开隐私政策
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireContext(), OtherActivity::class.java)
                intent.putExtra("title", "隐私政策")
                requireContext().startActivity(intent)

            }
        }


        // 设置ClickableSpan
        spannableString.setSpan(clickableSpan1, 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(colorSpan, 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spannableString.setSpan(clickableSpan2, 23, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(colorSpan, 23, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // 设置TextView显示SpannableString
        viewBinding.promptText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.promptText.text = spannableString


        var string =
            "1、在使用登录功能时，我们会使用微信Open SDK为您提供登录服务，微信Open SDK可能会收集OAID、IMEI、IMSI、AndroidID、位置信息等信息。请您仔细阅读《WECHAT隐私政策》了解。\n" +
                    "2、为了保证应用的安全运行，我们使用了移动安全联盟SDK。移动安全联盟SDK可能会收集设备型号、设备品牌、运营商名称等信息。请您仔细阅读《移动安全联盟SDK隐私政策》了解。\n" +
                    "3、为了给您提供丰富的视频内容，我们集成了穿山甲短剧SDK，穿山甲短剧SDK可能会收集IMEI、IMSI、设备MAC地址、MEID、OAID、AndroidID、ICCID等信息。请您仔细阅读《短剧SDK隐私政策》了解。\n" +
                    "4、为了支撑我们更好的运营，我们集成了穿山甲广告SDK、快手广告SDK以及优量汇广告SDK，关于广告SDK可能会收集OAID、IMEI、MEID、Android_ID、BSSID、IMSI、ICCID，IP地址、MAC地址等信息，请您仔细阅读《融合SDK隐私政策》、《快手联盟隐私协议》以及《优量汇SDK隐私协议》了解。"
        // 创建SpannableString
        val str1 = string
        val spannableString1 = SpannableString(str1)

        // 创建ClickableSpan
        val clickableSpan3 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri = Uri.parse("https://www.wechat.com/zh_CN/privacy_policy.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        // Every range in this string is a hardcoded offset into the text above, and each one is
        // meant to cover one bracketed policy title. Changing any earlier sentence moves all the
        // later ranges.
        spannableString1.setSpan(colorSpan, 89, 101, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan3, 89, 101, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // 创建ClickableSpan
        val clickableSpan4 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri = Uri.parse("http://www.msa-alliance.cn/col.jsp?id=122")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        spannableString1.setSpan(colorSpan, 173, 188, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan4, 173, 188, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // 创建ClickableSpan
        val clickableSpan5 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri = Uri.parse("https://www.csjplatform.com/terms/28123")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        spannableString1.setSpan(colorSpan, 288, 299, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan5, 288, 299, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // 创建ClickableSpan
        val clickableSpan6 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri =
                    Uri.parse("https://www.csjplatform.com/terms/gromoresdk-privacy")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        spannableString1.setSpan(colorSpan, 424, 435, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan6, 424, 435, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // 创建ClickableSpan
        val clickableSpan7 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri =
                    Uri.parse("https://u.kuaishou.com/home/detail/1290")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        spannableString1.setSpan(colorSpan, 436, 446, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan7, 436, 446, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // 创建ClickableSpan
        val clickableSpan8 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri =
                    Uri.parse("https://qzs.gdtimg.com/union/res/union_cdn/page/dev_rules/ylh_sdk_privacy_statement.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }
        }
        spannableString1.setSpan(colorSpan, 448, 460, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString1.setSpan(clickableSpan8, 448, 460, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // 设置TextView显示SpannableString
        viewBinding.tipsText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tipsText.text = spannableString1



        // 设置点击事件
        viewBinding.cancelButton.setOnClickListener {
            handleRefuseClick(it)
        }
        viewBinding.confirmButton.setOnClickListener {
            handleAgreeClick(it)
        }

    }
}
