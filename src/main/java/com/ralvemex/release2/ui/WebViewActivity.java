/*
 * Shows either a web page or a block of HTML in a WebView, picked from the launching intent's
 * extras. Page events come back through the WebListener callbacks, because the AppWebViewClients
 * built in initViews receives this activity. Those callbacks show and hide the spinner, hide the
 * page on error, and open mail links. Pull-to-refresh shows the page again and reloads it. Back
 * moves through the WebView history before it leaves the activity.
 */
package com.ralvemex.release2.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.ralvemex.R;
import com.ralvemex.WebHelper;
import com.ralvemex.pojo.Active;
import com.ralvemex.release2.ui.interfaces.WebListener;

public class WebViewActivity extends BaseActivity implements WebListener,
		SwipeRefreshLayout.OnRefreshListener {

	@Bind(R.id.webView)
	WebView mWebView;

	@Bind(R.id.progressBar)
	ProgressBar mProgressBar;

	@Bind(R.id.swipe_container)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar(true, false, false);

		// initViews uses the bound view fields, so it must run after super.onCreate in this
		// method.
		initViews();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_web_view;
	}

	private void initViews() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.pink);

		// Gives the loading spinner the same pink as the swipe-refresh colours.
		mProgressBar.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden, and overview mode with
		// a wide viewport fits the page to the screen width.
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.setWebViewClient(new AppWebViewClients(this));

		// An "active" extra takes precedence over "url". Its value is treated as a URL, and the
		// literal string "null" counts as absent. For example, value "null" with info "<p>Hi</p>"
		// loads that HTML. A value that is not a valid URL loads nothing, and info is not tried.
		if (getIntent() != null && getIntent().hasExtra("active")) {
			Active active = getIntent().getParcelableExtra("active");
			if (active != null) {
				if (active.getValue() != null
						&& !active.getValue().equals("null")) {
					String potentialUrl = active.getValue();
					if (URLUtil.isValidUrl(potentialUrl))
						mWebView.loadUrl(WebHelper
								.addParamsToUrl(potentialUrl));
				} else {
					if (active.getInfo() != null
							&& !active.getInfo().equals("null")) {
						String html = active.getInfo();
						// The HTML also goes through addParamsToUrl before loadData renders it
						// with a UTF-8 content type.
						mWebView.loadData(WebHelper.addParamsToUrl(html),
								"text/html; charset=UTF-8", null);
					}
				}
			}
		} else if (getIntent() != null && getIntent().hasExtra("url")) {
			String potentialUrl = getIntent().getStringExtra("url");
			// A missing or invalid "url" leaves the WebView empty.
			if (potentialUrl != null && URLUtil.isValidUrl(potentialUrl))
				mWebView.loadUrl(WebHelper.addParamsToUrl(potentialUrl));
		}
	}

	@Override
	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		// Also stops the swipe spinner, so a pull refresh ends when loading finishes.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void close() {
		dispachBackKey();
	}

	@Override
	public void error() {
		// The page stays hidden until onRefresh makes it visible again.
		mWebView.setVisibility(View.GONE);
		showConnectionErrorDlg();
	}

	@Override
	public void mailTo(String url) {
		// The mailto URL becomes the data of an ACTION_SENDTO intent.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		startActivity(emailIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack())
				mWebView.goBack();
			else {
				finish();
				overridePendingTransition(R.animator.fade_in,
						R.animator.right_out);
			}
			// Returning true keeps the default back handling from also running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// A page that failed before was hidden by error().
		mWebView.setVisibility(View.VISIBLE);
		mWebView.reload();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same fade-in and right-out transition as the finish branch of onKeyDown.
		overridePendingTransition(R.animator.fade_in, R.animator.right_out);
	}

}
