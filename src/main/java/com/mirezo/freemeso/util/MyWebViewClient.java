/*
 * A WebViewClient that passes page and resource events to the default implementation and lets one
 * listener hear about SSL errors through the onReceivedError interface. The listener is set via
 * setmOnReceivedError and may be null, in which case SSL errors go only to super.
 */
package com.mirezo.freemeso.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义WebViewClient
 */

public class MyWebViewClient extends WebViewClient {
    private WebView webView;
    private Activity context;

    public MyWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * The empty body means HTTP authentication requests are neither answered nor passed to super.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling runs first, and then the listener is told, if one is set. The
        // callback carries no details of the error, URL or handler.
        super.onReceivedSslError(view, handler, error);
        if (null != mOnReceivedError) {
            mOnReceivedError.onReceivedError();
        }
    }

    private onReceivedError mOnReceivedError;

    public onReceivedError getmOnReceivedError() {
        return mOnReceivedError;
    }

    public void setmOnReceivedError(onReceivedError mOnReceivedError) {
        this.mOnReceivedError = mOnReceivedError;
    }

    /**
     * webView加载出错时的回调
     */
    public interface onReceivedError {
        void onReceivedError();
    }
}
