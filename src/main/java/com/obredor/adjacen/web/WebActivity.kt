/*
 * Puts a code-built WebView on screen and loads the bundled asset named by page.
 */
package com.obredor.adjacen.web

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the user agreement; the other policy pages change only the page.
 */
open class WebActivity : AppCompatActivity() {
    protected open val page = "user_agreement.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // page is read in onCreate, after the subclass constructor has set its override; an
        // initializer in this class would still see null.
        webView.loadUrl("file:///android_asset/$page")
    }
}
