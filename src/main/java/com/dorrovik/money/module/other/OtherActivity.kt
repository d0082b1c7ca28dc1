/*
 * Shows a bundled text file in a WebView under the "title" extra as header. "隐私政策" picks
 * privacy_policy.txt, and any other or missing title picks user_agreement.txt.
 */
package com.dorrovik.money.module.other

import android.os.Bundle
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityOtherBinding

/**
 * Shows the document named by the "title" extra ("用户协议" or "隐私政策") as plain text from assets.
 */
class OtherActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityOtherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityOtherBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val title = intent?.getStringExtra("title") ?: ""
        viewBinding.header.headerTitle.text = title
        viewBinding.header.headerBack.setOnClickListener { finish() }
        val fileName = if (title == "隐私政策") "privacy_policy.txt" else "user_agreement.txt"
        // Reads the whole asset on the main thread, and use closes the reader; a missing file
        // makes onCreate throw an IOException.
        val text = assets.open(fileName).bufferedReader().use { it.readText() }
        viewBinding.webView.loadDataWithBaseURL(null, text, "text/plain", "UTF-8", null)
    }
}
