/*
 * Displays either an HTML string or a remote URL in a WebView, with the title taken from the
 * intent extra "title". The base class's dialog is shown when a page starts loading and dismissed
 * when it finishes, and followed links stay inside the same WebView. For two specific titles, a
 * confirm/cancel button row is shown until the user confirms once, and that choice is kept in
 * SPUtils preferences.
 */
package com.garbenor.laidian.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import cn.sinata.xldutils.activity.TitleActivity
import cn.sinata.xldutils.utils.SPUtils
import com.garbenor.laidian.R

open class WebViewActivity : TitleActivity() {

    private val webView: WebView by lazy {
        findViewById<WebView>(R.id.webView)
    }
    private val llBtn: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_btn)
    }
    private val btnOK: Button by lazy {
        findViewById<Button>(R.id.btn_ok)
    }
    private val btnCancel: Button by lazy {
        findViewById<Button>(R.id.btn_cancel)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val title = intent.getStringExtra("title")
        setTitle(title)
        initView()
        setAgreeUI(title)
    }

    private fun initView() {

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.domStorageEnabled = true
        // Page titles replace the intent title only when a subclass overrides resetTitle to return
        // true.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                if (resetTitle())
                    setTitle(title)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                dismissDialog()
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showDialog()
            }

            // Returning true claims every navigation. Non-empty URLs are loaded into this same
            // WebView, and empty ones are dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url!!)
                }
                return true
            }
        }
        // type defaults to 1 when it is absent. The url extra is required by the !! calls, so a
        // missing one throws.
        val type = intent.getIntExtra("type", 1)
        val url = intent.getStringExtra("url")
        // With type 1, the url extra holds HTML markup rather than an address and is rendered with
        // no base URL. Any other type loads it as an address.
        if (type == 1) {
            webView.loadDataWithBaseURL(null, url!!, "text/html; charset=utf-8", "utf-8", null)
        } else {
            webView.loadUrl(url!!)
        }
    }

    protected open fun resetTitle(): Boolean {
        return false
    }

    /**
     * Titles other than the two matched below leave the button row at its layout visibility.
     * Confirming stores the flag and goes back, while cancelling only goes back, so the row
     * appears again on the next visit.
     */
    private fun setAgreeUI(title: String?) {
        when (title) {
            "隐私政策" -> {
                if (!SPUtils.instance().getBoolean("has_read_private", false)) {
                    llBtn.visibility = View.VISIBLE
                    btnOK.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            SPUtils.instance().put("has_read_private", true).apply()
                            onBackPressed()
                        }
                    })
                    btnCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onBackPressed()
                        }

                    })
                }
            }
            "用户协议" -> {
                if (!SPUtils.instance().getBoolean("has_read_agreement", false)) {
                    llBtn.visibility = View.VISIBLE
                    btnOK.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            SPUtils.instance().put("has_read_agreement", true).apply()
                            onBackPressed()
                        }
                    })
                    btnCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onBackPressed()
                        }

                    })
                }
            }
        }
    }

    /**
     * Answers false to TitleActivity's hook for this screen and for any subclass that does not
     * override it.
     */
    override fun finishWhenCancelDialog(): Boolean {
        return false
    }

}
