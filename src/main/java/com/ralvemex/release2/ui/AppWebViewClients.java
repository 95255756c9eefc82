/*
 * Routes WebView navigation to a WebListener: mailto links and the close URL go to the listener,
 * and other URLs load in the same view with progress shown until the page finishes or an error
 * arrives.
 */
package com.ralvemex.release2.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvemex.release2.ui.interfaces.WebListener;

public class AppWebViewClients extends WebViewClient {
    private WebListener webProgressListener;

    public AppWebViewClients(WebListener listener) {
        this.webProgressListener = listener;
        webProgressListener.showProgressBar();
    }
    /**
     * Always returns true, so the WebView never navigates by itself; ordinary URLs load only
     * through the explicit loadUrl call.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            webProgressListener.mailTo(url);
        } else if (url.startsWith("http://close/")) {
            webProgressListener.close();
        } else {
            webProgressListener.showProgressBar();
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webProgressListener.hideProgressBar();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webProgressListener.error();
    }
}
