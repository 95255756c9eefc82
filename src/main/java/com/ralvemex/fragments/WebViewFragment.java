/*
 * Shows either a web address or an HTML string in a WebView, under a toolbar reduced to a back
 * arrow. onCreateView inflates the layout and binds mWebView, then reads the arguments. A valid
 * URL under "value" is loaded after WebHelper.addParamsToUrl; otherwise HTML under "info" goes
 * through the same helper and is loaded as data. onViewCreated then sets up the toolbar, which
 * needs getView(), so it can only run after onCreateView has returned.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvemex.BaseActivity;
import com.ralvemex.R;
import com.ralvemex.WebHelper;

public class WebViewFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, null, false);
        // Must come before any use of mWebView, which stays null until the binder fills it.
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        mWebView.getSettings().setJavaScriptEnabled(true);   //включаем JavaScript
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        if(args!=null) {
            // "value" wins over "info": if "value" is present but not a valid URL, nothing is
            // loaded and "info" is never read.
            if (args.containsKey("value")) {
                String potentialUrl = args.getString("value");
                if (URLUtil.isValidUrl(potentialUrl)) {
                    mWebView.loadUrl(WebHelper.addParamsToUrl(potentialUrl));
                }
            } else if(args.containsKey("info")){
                String html = args.getString("info");
                // A null encoding means the data is not treated as base64, and the charset travels
                // inside the MIME type.
                mWebView.loadData(WebHelper.addParamsToUrl(html), "text/html; charset=UTF-8", null);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureHeaderBar();
    }

    @Override
    public void configureHeaderBar() {
        // Needs the fragment's view and a BaseActivity host, and the toolbar must contain all four
        // ids hidden below, since each lookup result is used without a null check.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);
        TextView infoTV = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoTV.setVisibility(View.GONE);
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.back);
        // The back arrow runs the activity's normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Bind(R.id.webView)
    WebView mWebView;

}
