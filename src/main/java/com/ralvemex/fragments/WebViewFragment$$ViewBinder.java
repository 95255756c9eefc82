/*
 * Copies the view with id webView from the layout into the fragment's mWebView on bind and sets
 * that field back to null on unbind; findRequiredView fails when the layout lacks the id.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
