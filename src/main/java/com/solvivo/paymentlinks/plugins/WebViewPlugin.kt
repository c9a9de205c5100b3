/*
 * Replaces the activity's content with a WebView that has JavaScript on and loads the URL. Its
 * client lets http and https pages load normally and treats any other scheme as the closing deep
 * link.
 */
package com.solvivo.paymentlinks.plugins

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the checkout in a WebView inside the CheckoutActivity, which catches the deep link itself.
 */
class WebViewPlugin : BrowserPlugin("plugin_checkout_webview") {
    @SuppressLint("SetJavaScriptEnabled")
    override fun open(activity: Activity, url: Uri, extras: Bundle) {
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (request.url.scheme == "http" || request.url.scheme == "https") {
                    return false
                }
                onDeepLinkReceived(request.url)
                return true
            }
        }
        activity.setContentView(webView)
        webView.loadUrl(url.toString())
    }
}
