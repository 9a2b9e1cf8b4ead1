package jt.driver.view.fragment.fragment2_box.fragment21_case.examination

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import jt.driver.R
import kotlinx.android.synthetic.main.examinationview.*

/**
 * The exam web page (mock exam, wrong-answer review or sequential practice) named by the "url"
 * extra. The title bar shows the page's own title.
 */
class examination : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.examinationview)
        init_back()
        init_web()
    }

    private fun init_back() {
        exam_back.setOnClickListener {
            this@examination.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init_web() {
        exam_webview.settings.javaScriptEnabled = true
        exam_webview.settings.domStorageEnabled = true
        // links of the exam pages stay inside this screen
        exam_webview.webViewClient = WebViewClient()
        exam_webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!title.isNullOrEmpty()) {
                    exam_title.text = title
                }
            }
        }
        exam_webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onDestroy() {
        exam_webview.destroy()
        super.onDestroy()
    }
}
