/*
 * Shows the about screen: a header whose back button finishes the activity, the installed version
 * name read from the package manager, and two rows that open OtherActivity with different titles.
 * It also shows a filing line whose tail is colored and clickable, opening a web page in the
 * browser.
 */
package com.dorrovik.money.module.about

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityAboutBinding
import com.dorrovik.money.module.other.OtherActivity

class AboutActivity : BaseActivity() {

    lateinit var viewBinding: ActivityAboutBinding

    private fun onBackClick(view: View) {
        finish()
    }

    private fun openUserAgreement(view: View) {
        // OtherActivity receives only the title extra, so that string is all that separates the
        // user agreement from the privacy policy.
        startActivity(Intent(this, OtherActivity::class.java).apply {
            putExtra("title", "用户协议")
        })
    }

    private fun openPrivacyPolicy(view: View) {
        startActivity(Intent(this, OtherActivity::class.java).apply {
            putExtra("title", "隐私政策")
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.aboutHeader.headerTitle.text = "关于我们"
        viewBinding.aboutHeader.headerBack.setOnClickListener {
            onBackClick(it)
        }
        // 拿到包名的基本信息类
        val pm = application.packageManager
        // 参数1 包名
        val pkName = application.packageName
        // 参数2 信息去向，0代表没有
        val info = pm.getPackageInfo(pkName, 0)
        // versionName is read from the app's own package entry, so it matches the installed build.
        viewBinding.aboutVersion.text = "Version: " + info.versionName
        viewBinding.aboutServiceAgreement.setOnClickListener {
            openUserAgreement(it)
        }
        viewBinding.aboutPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy(it)
        }

        val filingsSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 打开浏览器
                val uri = Uri.parse("https://beian.miit.gov.cn/")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // ACTION_VIEW with an http URI lets the system pick a browser to show the page.
                startActivity(intent)
            }
        }
        val feature = "App备案编号: 宁ICP备2020001300号-2A" // 备案编号
        val ss = SpannableString(feature)
        // Both spans cover offset 9 through the end of the text, so the leading part stays
        // uncolored and unclickable; changing the text means changing this offset too.
        var start = 9
        var end = ss.length
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF0086FF")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        ss.setSpan(filingsSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // 与之搭配使用， 点击才有效果
        viewBinding.aboutFilings.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.aboutFilings.text = ss

    }
}
